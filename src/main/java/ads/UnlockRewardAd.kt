package ads

import com.bralerix.app.ad.InterstitialAd2

/**
 * Rewarded placement with key "unlock_reward_rw".
 */
object UnlockRewardAd : InterstitialAd2("unlock_reward_rw")
