package defaultad

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "default_banner_na".
 */
object DefaultBannerAd : BannerAd("default_banner_na")
