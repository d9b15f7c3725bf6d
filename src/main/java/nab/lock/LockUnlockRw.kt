package nab.lock

import com.bralerix.app.ad.InterstitialAd2

/**
 * Singleton subclass of InterstitialAd2 constructed with the key "lock_unlock_rw".
 */
object LockUnlockRw : InterstitialAd2("lock_unlock_rw")
