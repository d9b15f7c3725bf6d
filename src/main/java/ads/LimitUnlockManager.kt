package ads

import ad.cache.AdManager
import android.app.Activity
import app.ad.callback.OidAdListener
import com.bralerix.app.ui.limit.LimitManager
import com.bralerix.app.ui.subscribe.SubscribeManager
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The rewarded ad that unlocks content (text art, hashtags, highlights, theme packs), and the
 * start of the limited unlock. Subscribers load nothing.
 */
object LimitUnlockManager {

    private const val OID = "limit_unlock_rw"

    fun getOid(): String = OID

    /** Run at launch: settles the limited unlock, so screens know its mode early. */
    fun initialize() {
        MainScope().launch { LimitManager.sync() }
    }

    /** The unlock ad is loaded and can be shown now. */
    fun isLimitReached(): Boolean = AdManager.isAdReady(OID)

    /** Shows the unlock ad when it is loaded; true when it is on screen. */
    fun showLimitDialog(activity: Activity): Boolean = AdManager.createAdUnit(activity, OID) != null

    fun show(activity: Activity): Boolean = showLimitDialog(activity)

    fun loadAd2(activity: Activity) {
        if (!SubscribeManager.isSubscribed()) AdManager.loadAd(activity, OID, null)
    }

    fun load(activity: Activity) = loadAd2(activity)

    fun loadAdWithCallback(activity: Activity) = loadAd2(activity)

    fun addListener(listener: OidAdListener) = AdManager.addListener(OID, listener)

    fun removeListener(listener: OidAdListener) = AdManager.removeListener(OID, listener)
}
