package ads.reward

import ads.placement.StUnlockRewardedPlacement

/** The rewarded placement that unlocks a super theme's parts. */
object UnlockRewardConfig {
    fun oid(): String = StUnlockRewardedPlacement.oid
}
