package ve

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "preview_native_na".
 */
object PreviewNativeAd : BannerAd("preview_native_na")
