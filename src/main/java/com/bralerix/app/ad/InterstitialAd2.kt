package com.bralerix.app.ad

import ad.cache.AdManager
import android.app.Activity
import com.bralerix.app.ui.subscribe.SubscribeManager

open class InterstitialAd2(oid: String) : AdUnit2(oid) {

    /**
     * This calls AdManager.createAdUnit, which shows the cached ad, so true means a show was
     * started, not merely permitted.
     */
    open fun canShow(activity: Activity): Boolean {
        if (SubscribeManager.isSubscribed()) {
            return false
        }
        return AdManager.createAdUnit(activity, oid) != null
    }

    /** The same show under the names the screens use. */
    fun showAd(activity: Activity): Boolean = canShow(activity)

    fun tryShow(activity: Activity): Boolean = canShow(activity)

    fun show(activity: Activity): Boolean = canShow(activity)

    /**
     * The screen that loaded this interstitial is closing: the slot lets go of the listeners it
     * gathered there (as the editor's banners are let go), so nothing reports to a finished screen.
     */
    fun closeAd(activity: Activity) = reset()

}
