package app.diy.adplacement

import com.bralerix.app.ad.InterstitialAd2

/**
 * Singleton InterstitialAd2 created with the fixed identifier "diy_cf_unlock_rw".
 */
object DiyUnlockRewardEvent : InterstitialAd2("diy_cf_unlock_rw")
