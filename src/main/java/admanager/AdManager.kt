package admanager

import ads.UnlockRewardAd
import com.bralerix.app.ad.InterstitialAd2

/** The reward ad that unlocks all DIY avatars, bios and highlights at once. */
object AdManager {
    val rewardAd: InterstitialAd2
        get() = UnlockRewardAd
}
