package ee

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "complete_native_na".
 */
object CompleteNativeAd : BannerAd("complete_native_na")
