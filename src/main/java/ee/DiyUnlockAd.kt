package ee

import com.bralerix.app.ad.InterstitialAd2

/**
 * Rewarded placement with key "diy_unlock_rw".
 */
object DiyUnlockAd : InterstitialAd2("diy_unlock_rw")
