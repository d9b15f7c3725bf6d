package coolfontads

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "zalle_rio_detail_test_na".
 */
object ZalleRioDetailTestAd : BannerAd("zalle_rio_detail_test_na")
