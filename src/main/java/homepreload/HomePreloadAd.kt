package homepreload

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "home_preload_na".
 */
object HomePreloadAd : BannerAd("home_preload_na")
