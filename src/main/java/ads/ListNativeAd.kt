package ads

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "list_native_na".
 */
object ListNativeAd : BannerAd("list_native_na")
