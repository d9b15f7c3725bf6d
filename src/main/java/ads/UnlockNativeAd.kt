package ads

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "unlock_native_na".
 */
object UnlockNativeAd : BannerAd("unlock_native_na")
