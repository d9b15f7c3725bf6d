package com.bralerix.app.ad

import app.ad.callback.OidAdListener
import ad.cache.AdManager
import android.app.Activity
import com.bralerix.app.ui.subscribe.SubscribeManager

/**
 * 广告控制器基类
 */
sealed class AdUnit2(oid: String) {

    val oid = oid

    /** The oid in the call form some screens use. */
    @JvmName("oidValue")
    fun getOid(): String = oid

    fun isReady(): Boolean {
        return AdManager.isAdReady(oid)
    }

    fun hasLoadedAd(): Boolean = isReady()

    /** The same check, read as a property by some screens. */
    val isReady: Boolean
        @JvmName("isReadyNow") get() = isReady()

    /**
     * Subscribers skip loading entirely, and the listener is never called in that case.
     */
    open fun loadAd(activity: Activity, listener: OidAdListener? = null) {
        if (SubscribeManager.isSubscribed()) {
            return
        }
        AdManager.loadAd(activity, oid, listener)
    }

    /** The same load under the names the screens use. */
    fun loadAd2(activity: Activity) = loadAd(activity)

    fun load(activity: Activity) = loadAd(activity)

    fun preload(activity: Activity) = loadAd(activity)

    fun preloadAd(activity: Activity) = loadAd(activity)

    fun loadAdWithCallback(activity: Activity) = loadAd(activity)

    /**
     * onLoaded fires only on a successful load. Failure or a subscription skip gives no signal.
     */
    open fun loadAdWithCallback(activity: Activity, onLoaded: () -> Unit) {
        if (SubscribeManager.isSubscribed()) {
            return
        }
        AdManager.loadAd(activity, oid, object : OidAdListener {
            override fun onAdLoaded(oid: String) {
                onLoaded.invoke()
            }
        })
    }

    /** Drops this slot's cached ad, so the next load starts fresh and reports to its listeners. */
    fun reset() = AdManager.resetAd(oid)

    fun addListener(listener: OidAdListener) {
        AdManager.addListener(oid, listener)
    }

    fun removeListener(listener: OidAdListener) {
        AdManager.removeListener(oid, listener)
    }

}
