package pe

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "preload_na".
 */
object PreloadAd : BannerAd("preload_na")
