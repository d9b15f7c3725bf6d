package adunit

import com.bralerix.app.ad.InterstitialAd2

/**
 * Rewarded placement with key "unlock_ad_unit_rw".
 */
object UnlockAdUnit : InterstitialAd2("unlock_ad_unit_rw")
