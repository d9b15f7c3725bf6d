package ads

import com.bralerix.app.ad.InterstitialAd2

/**
 * Rewarded placement with key "unlock_ad_slot_rw".
 */
object UnlockAdSlot : InterstitialAd2("unlock_ad_slot_rw")
