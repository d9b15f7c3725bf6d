package ne

import ads.UnlockRewardAd
import com.bralerix.app.ad.InterstitialAd2

/** The reward ad that unlocks one DIY avatar, bio or highlight. */
object AdManager {
    val unlockRewardAd: InterstitialAd2
        get() = UnlockRewardAd
}
