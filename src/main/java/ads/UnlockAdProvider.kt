package ads

import com.bralerix.app.ad.InterstitialAd2

/**
 * Rewarded placement with key "unlock_ad_provider_rw".
 */
object UnlockAdProvider : InterstitialAd2("unlock_ad_provider_rw")
