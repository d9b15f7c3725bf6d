package ads

import com.bralerix.app.ad.InterstitialAd2

/**
 * Rewarded placement with key "unlock_rw".
 */
object UnlockAds : InterstitialAd2("unlock_rw") {
    /** The placement itself, as the keyboard detail page names it. */
    val unlock: InterstitialAd2
        get() = this
}
