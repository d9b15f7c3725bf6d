package ads

import com.bralerix.app.ad.InterstitialAd2

/**
 * Rewarded placement with key "unlock_interstitial_rw".
 */
object UnlockInterstitialAd : InterstitialAd2("unlock_interstitial_rw")
