package coolfontads

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "zalle_rio_apply_na".
 */
object ZalleRioApplyAd : BannerAd("zalle_rio_apply_na")
