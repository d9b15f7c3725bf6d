package com.bralerix.app.ad

import ad.cache.AdManager
import ads.placement.StDetailNativePlacement
import ads.placement.StUnlockRewardedPlacement
import android.app.Activity
import android.content.Context
import android.util.Log
import app.ad.core.AdLogger
import app.ad.factory.AdLoaderFactory
import app.ad.revenue2.AdRevenueRouter
import app.core.log.LogUtil
import com.anythink.core.api.ATSDK
import com.applovin.sdk.AppLovinSdk
import com.bralerix.app.ui.subscribe.SubscribeManager
import config.DevFlags
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import keyboard.KeyboardChecker
import keyboard.ad.KeyboardUnlockRewardAd
import nab.lock.LockUnlockRw
import nativead.TopOnNativeAdOptions
import prefs.PrefsUtils
import provider.AdMobProvider
import provider.MaxProvider
import topon.TopOnOptions
import topon.TopOnProvider

/**
 * Starts the ad framework: registers the network providers, feeds the shipped ad configuration
 * (assets/ad_config.json) to AdManager, starts the ad SDKs, tells the init listeners once all are
 * started, and preloads the placements most screens need.
 */
object AdRegistry {
    private const val TAG = "AdRegistry"
    private const val CONFIG_FILE = "ad_config.json"

    private val initListeners = ArrayList<CompletionCallback>()
    private var context: Context? = null
    private var started = false
    private var sdksPending = 0
    private var completed = false

    /** Placements preloaded once the SDKs are started. */
    private val preloaded: List<AdUnit2>
        get() = listOf(StDetailNativePlacement, StUnlockRewardedPlacement, KeyboardUnlockRewardAd, LockUnlockRw)

    /** A listener added after the SDKs are started is told at once. */
    fun addInitListener(listener: CompletionCallback) {
        if (completed) {
            listener.onComplete()
        } else if (listener !in initListeners) {
            initListeners.add(listener)
        }
    }

    fun removeInitListener(listener: CompletionCallback) {
        initListeners.remove(listener)
    }

    fun isDebugMode(): Boolean = DevFlags.DEV

    /** Whether an ad's fallback page may open now: only over the app's own screens. */
    fun isAllowed(context: Context): Boolean = KeyboardChecker.isForeground(context)

    fun isEnabled(context: Context): Boolean = isAllowed(context)

    /** The ad debug log: on in dev builds and whenever the app's log is on. */
    fun isLogEnabled(): Boolean = DevFlags.DEV || LogUtil.isLogEnabled

    /**
     * Reads the log switch, registers the providers and applies the shipped configuration; a later
     * call applies it again, keeping the listeners and cached ads of the oids it still has.
     */
    fun initialize(context: Context) {
        AdLogger.setEnabled(isLogEnabled())
        this.context = context.applicationContext
        AdLoaderFactory.register(AdMobProvider())
        AdLoaderFactory.register(MaxProvider())
        val nativeOptions = TopOnNativeAdOptions(R.layout.ad_native_max, R.id.ad_title, R.id.ad_body, R.id.ad_cta)
        AdLoaderFactory.register(TopOnProvider(TopOnOptions(mapOf("101" to nativeOptions)) { oid, info ->
            AdRevenueRouter.onTopOnRevenue(oid, info)
        }))
        val config = try {
            context.assets.open(CONFIG_FILE).bufferedReader().use { parse(PrefsUtils.gson, it.readText()) }
        } catch (e: Exception) {
            Log.e(TAG, "cannot read $CONFIG_FILE", e)
            null
        }
        if (config != null) AdManager.updateConfig(config)
    }

    /** Starts the AdMob, MAX and TopOn SDKs; the init listeners hear when all have started. */
    fun start() {
        val context = context ?: return
        if (started) return
        started = true
        sdksPending = 2
        manager.AdManager.manager.initialize(context) { onSdkStarted() }
        AppLovinSdk.getInstance(context).initializeSdk { onSdkStarted() }
        ATSDK.init(context, context.packageName, context.packageName)
    }

    private fun onSdkStarted() {
        if (--sdksPending > 0) return
        completed = true
        AdLogger.info { "ad SDKs started" }
        for (listener in ArrayList(initListeners)) {
            listener.onComplete()
        }
    }

    /** Subscribers get no ads, so nothing is preloaded for them. */
    fun preload(activity: Activity) {
        if (SubscribeManager.isSubscribed()) return
        preloaded.forEach { it.loadAd(activity) }
    }
}
