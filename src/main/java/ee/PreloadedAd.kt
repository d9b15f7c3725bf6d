package ee

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "preloaded_na".
 */
object PreloadedAd : BannerAd("preloaded_na")
