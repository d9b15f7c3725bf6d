package coolfontads

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "zalle_rio_list_na".
 */
object ZalleRioListAd : BannerAd("zalle_rio_list_na")
