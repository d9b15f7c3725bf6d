package ads

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "banner_ad_placement_na".
 */
object BannerAdPlacement : BannerAd("banner_ad_placement_na")
