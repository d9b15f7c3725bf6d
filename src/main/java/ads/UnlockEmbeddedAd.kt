package ads

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "unlock_embedded_na".
 */
object UnlockEmbeddedAd : BannerAd("unlock_embedded_na")
