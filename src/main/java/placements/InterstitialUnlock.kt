package placements

import com.bralerix.app.ad.InterstitialAd2

/**
 * Rewarded placement with key "interstitial_unlock_rw".
 */
object InterstitialUnlock : InterstitialAd2("interstitial_unlock_rw")
