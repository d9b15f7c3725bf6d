package diypreload

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "diy_preload_na".
 */
object DiyPreloadAd : BannerAd("diy_preload_na")
