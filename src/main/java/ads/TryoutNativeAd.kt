package ads

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "tryout_native_na".
 */
object TryoutNativeAd : BannerAd("tryout_native_na")
