package ads

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "content_native_na".
 */
object ContentNativeAd : BannerAd("content_native_na")
