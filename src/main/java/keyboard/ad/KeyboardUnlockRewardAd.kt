package keyboard.ad

import com.bralerix.app.ad.InterstitialAd2

/**
 * Keyboard Unlock Reward Ad
 */
object KeyboardUnlockRewardAd : InterstitialAd2("tp_kb_unlock_rw")
