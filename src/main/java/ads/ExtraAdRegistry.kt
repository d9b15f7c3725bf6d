package ads

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "extra_ad_registry_na".
 */
object ExtraAdRegistry : BannerAd("extra_ad_registry_na")
