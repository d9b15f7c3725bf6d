package ads

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "banner_ad_holder_na".
 */
object BannerAdHolder : BannerAd("banner_ad_holder_na")
