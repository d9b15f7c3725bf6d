package ads

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "embedded_native_na".
 */
object EmbeddedNativeAd : BannerAd("embedded_native_na")
