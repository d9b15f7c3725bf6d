package je

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "detail_native_na".
 */
object DetailNativeAd : BannerAd("detail_native_na")
