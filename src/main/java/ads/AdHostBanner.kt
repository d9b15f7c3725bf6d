package ads

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "ad_host_banner_na".
 */
object AdHostBanner : BannerAd("ad_host_banner_na")
