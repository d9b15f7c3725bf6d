/*
 * Keeps a cache of loaded ads for one scene and fills it by loading ad units in levels, where
 * `adUnitsList[loadingLevel]` is the set tried at each level. `load` goes through
 * `prepareAdLoaders` and `computeAdUnitsToFill` to `startLoading`, which records every started
 * unit in `loadingAdUnits`. Loader callbacks end in `onUnitLoadCompleted`, which removes the unit
 * and, once nothing is loading, either moves to the next level while the cache is below
 * `fillCount` or resets the level to 0. `dispatchedLoadCompleted` lets each round report
 * completion once; it is cleared at the start of a level-0 round and set by `onClosed`.
 */
package ad.cache

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.annotation.CallSuper
import com.kk.adpack.config.AdUnit
import app.ad.model.Ad
import ic.AdCache
import app.ad.model.AdView2
import app.ad.callback.AdUnitListener
import app.ad.core.AdLogger
import app.ad.core.AndroidUtils
import loader.AdLoader2
import mc.LoadStrategy
import ad.strategy.PriorityLoadStrategy
import app.ad.factory.AdLoaderFactory

internal class AdSceneImpl(
    oid: String,
    private val adUnitsList: List<List<AdUnit>>,
    private val refillEnabled: Boolean,
    private val fillCount: Int,
    private val loadStrategy: LoadStrategy,
    private val fullscreen: Boolean,
    private val scatterLoading: Boolean,
) : BaseAdCache(oid), AdUnitListener {

    private val adCache = AdCache()
    /**
     * Index into adUnitsList. It is raised by onUnitLoadCompleted when more units are needed, and
     * set back to 0 when a round ends.
     */
    private var loadingLevel = 0

    /**
     * Holds one entry per started loader, so the same unit can appear several times. isLoading()
     * is true while it is non-empty.
     */
    private var loadingAdUnits = ArrayList<AdUnit>()

    /**
     * Main-looper handler, used only to post the later loaders when scatterLoading is on.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Once true, load callbacks still add to the cache but skip the completion notifications.
     */
    private var dispatchedLoadCompleted = false

    init {
        // With a priority strategy, a timeout that fires before the round has reported completes
        // the round, but only if the cache already holds an ad.
        if (loadStrategy is PriorityLoadStrategy) {
            loadStrategy.setTimeoutCallback {
                AdLogger.info(PriorityTimeoutMessage(oid))
                if (!dispatchedLoadCompleted) {
                    val cached = hasCache()
                    if (cached) {
                        notifyClosed()
                    }
                }
            }
        }

        AdLogger.info(InitLogMessage(oid, this))
    }

    /**
     * 判断填充哪些 ad units
     */
    private fun computeAdUnitsToFill(adUnits: List<AdUnit>): List<AdUnit> {
        val adUnitsToFill = mutableListOf<AdUnit>()

        // The first unit's priority counts as the highest, so the list must not be empty.
        // prepareAdLoaders checks this, and refillUnit passes a single unit.
        val highestPriority = adUnits[0].priority
        val (adUnitsInHighestPriority, others) = adUnits.partition { it.priority == highestPriority }

        // 检查最高优先级
        adUnitsInHighestPriority.forEach { adUnit ->
            val cacheCount = adCache.countByPriority(highestPriority)
            val toFill = fillCount - cacheCount
            if (toFill > 0) {
                repeat(toFill) {
                    adUnitsToFill.add(adUnit)
                }
            }
        }

        // 检查非最高优先级
        others.forEach { adUnit ->
            if (!adCache.containsValue(adUnit.value)) {
                adUnitsToFill.add(adUnit)
            }
        }

        AdLogger.info { "$oid , computeAdUnitsToFill(): adUnitsToFill: $adUnitsToFill" }
        return adUnitsToFill
    }

    /**
     * Returns null, never an empty list, in each skip case. The print flag only controls the skip
     * logs.
     */
    private fun prepareAdLoaders(print: Boolean): List<AdLoader2>? {
        if (isLoading()) {
            if (print) {
                AdLogger.verbose { "$oid , prepareAdLoaders(): is loading, load skipped" }
            }
            return null
        }
        // getOrNull turns a level past the end of the list into the empty case instead of
        // throwing.
        val adUnits = adUnitsList.getOrNull(loadingLevel)
        if (adUnits.isNullOrEmpty()) {
            if (print) {
                AdLogger.error {
                    "$oid, prepareAdLoaders(): level $loadingLevel id configs is empty, SHOULD NOT BE HERE!"
                }
            }
            return null
        }
        val adUnitsToFill = computeAdUnitsToFill(adUnits)
        if (adUnitsToFill.isEmpty()) {
            if (print) {
                AdLogger.verbose { "$oid , prepareAdLoaders(), cache filled, load skipped" }
            }
            return null
        }
        AdLogger.info { "oid: $oid , prepareAdLoaders(): create AdLoader " }
        return adUnitsToFill.map { adUnit ->
            AdLoaderFactory.create(oid, adUnit, this)
        }
    }

    // ---
    // Loading stuff
    // ---

    private fun refillIfPossible(adUnit: AdUnit) {
        // Refilling needs an activity kept by an earlier load or show that is still alive.
        val currentActivity = activity ?: return
        if (AndroidUtils.isActivityGone(currentActivity)) {
            AdLogger.error { "$oid , refillIfPossible(), activity is finishing" }
            return
        }
        // A scene-wide refill comes first. The unit's own refill runs only if no scene refill
        // started.
        if (refillEnabled) {
            val isLoading = tryRefillScene(currentActivity)
            if (isLoading) {
                return
            }
        }
        if (adUnit.refill) {
            refillUnit(currentActivity, adUnit)
        }
    }

    private fun tryRefillScene(activity: Activity): Boolean {
        // print=false keeps routine refill attempts out of the logs.
        val adLoaders = prepareAdLoaders(false) ?: return false
        if (adLoaders.isEmpty()) {
            return false
        }
        AdLogger.debug { "$oid --- refill scene ---" }
        startLoading(activity, adLoaders)
        return true
    }

    /**
     * This skips the isLoading check, so its loads can overlap a running round. Units are recorded
     * before load() so that a quick callback finds them in loadingAdUnits.
     */
    private fun refillUnit(activity: Activity, adUnit: AdUnit): Boolean {
        val adUnitsToFill = computeAdUnitsToFill(listOf(adUnit))
        val loaders = adUnitsToFill.map { item ->
            AdLoaderFactory.create(oid, item, this)
        }
        AdLogger.debug { "$oid refillUnit(): --- refill $adUnit ---" }
        loadingAdUnits.addAll(loaders.map { it.adUnit })
        loaders.forEach {
            it.load(activity)
        }
        return true
    }

    private fun onUnitLoadCompleted(unit: AdUnit) {
        // Removes only the first equal entry, so each completion cancels one copy. If the unit was
        // not tracked, the index is -1 and nothing is removed.
        val index = loadingAdUnits.indexOfFirst { it == unit }
        if (index != -1) {
            loadingAdUnits.removeAt(index)
        }
        AdLogger.debug {
            "$oid ,AdSceneImpl: , onUnitLoadCompleted(), index: $index, loadingAdUnits.size: ${loadingAdUnits.size}"
        }
        if (isLoading()) {
            return
        }
        // For example, with 3 levels and fillCount 2, a cache of 1 after level 0 moves on to level
        // 1. After the last level, the else branch resets to level 0. load() at a level above 0
        // keeps the round's flag and strategy state.
        val currentActivity = activity
        // 如果尚未满足所需的重填充数量，则尝试加载更多广泛的 ad units
        if (currentActivity != null &&
            adCache.size() < fillCount &&
            loadingLevel < adUnitsList.size - 1
        ) {
            AdLogger.debug {
                "$oid , AdSceneImpl: , onUnitLoadCompleted(), restart load, loadingLevel: $loadingLevel"
            }
            loadingLevel++
            load(currentActivity)
        } else {
            loadingLevel = 0
            AdLogger.warn {
                "$oid , AdSceneImpl: , onUnitLoadCompleted(),  --- all loads completed, current cache size ${adCache.size()} ---"
            }
        }
    }

    // ---
    // Lifecycle stuff
    // ---

    override fun onAdUnitLoadStarted(oid: String, adUnit: AdUnit) {
        super.onAdUnitLoadStarted(oid, adUnit)
        notifyClicked()
        refillIfPossible(adUnit)
    }

    override fun onAdUnitShowed(oid: String, adUnit: AdUnit) {
        super.onAdUnitShowed(oid, adUnit)
        notifyLoaded()
        refillIfPossible(adUnit)
    }

    @CallSuper
    override fun onAdUnitClosed(oid: String, adUnit: AdUnit) {
        super.onAdUnitClosed(oid, adUnit)
    }

    override fun onAdUnitFailedToShow(oid: String, adUnit: AdUnit, errorMsg: String) {
        super.onAdUnitFailedToShow(oid, adUnit, errorMsg)
        notifyError(errorMsg)
    }

    override fun onAdUnitRewardEarned(oid: String, adUnit: AdUnit) {
        super.onAdUnitRewardEarned(oid, adUnit)
        notifyImpression()
    }

    override fun onAdUnitLoadError(oid: String, adUnit: AdUnit, errorMsg: String) {
        super.onAdUnitLoadError(oid, adUnit, errorMsg)
        // Once nothing is loading and the round has not reported, it reports success if any ad is
        // cached, and an error otherwise.
        onUnitLoadCompleted(adUnit)
        AdLogger.debug { "AdSceneImpl: , onAdUnitLoadError(), dispatchedLoadCompleted: $dispatchedLoadCompleted" }
        if (dispatchedLoadCompleted) return
        if (!isLoading()) {
            val cached = hasCache()
            if (cached) {
                notifyClosed()
                return
            } else {
                notifyLoadError(errorMsg)
                return
            }
        }
    }

    override fun onAdUnitLoaded(ad: Ad) {
        super.onAdUnitLoaded(ad)
        // Caching before onUnitLoadCompleted makes its size check count this ad.
        adCache.add(ad)
        onUnitLoadCompleted(ad.adUnit)

        AdLogger.debug { "AdSceneImpl: , onAdUnitLoaded(), dispatchedLoadCompleted: $dispatchedLoadCompleted" }
        if (dispatchedLoadCompleted) return

        // onUnitLoadCompleted may already have started the next level. In that case loading is
        // still true, and the strategy decides from the units still loading whether the round can
        // end early.
        if (!isLoading()) {
            notifyClosed()
            return
        }

        if (loadStrategy.canFinish(ad.adUnit, loadingAdUnits)) {
            notifyClosed()
            return
        }
    }

    // ---
    // Cache management
    // ---

    override val ad: Ad?
        get() = adCache.first()

    override val ads: List<Ad>
        get() = adCache.ads()

    /**
     * A null source matches any cached ad. Otherwise only ads from that source count.
     */
    override fun hasCache(source: String?): Boolean {
        return if (source != null) {
            adCache.hasSource(source)
        } else {
            adCache.hasAny()
        }
    }

    override fun putAds(ads: List<Ad>) {
        super.putAds(ads)
        adCache.addAll(ads)
    }

    override fun clear() {
        super.clear()
        adCache.clear()
    }

    override fun isFullscreen(): Boolean {
        return fullscreen
    }

    /** Once the round has reported loaded, later loads of it only fill the cache. */
    override fun onClosed() {
        dispatchedLoadCompleted = true
    }

    /**
     * A null source asks whether anything is loading. Otherwise only units with that source count.
     */
    override fun isLoading(source: String?): Boolean {
        val loading = if (source == null) {
            loadingAdUnits.isNotEmpty()
        } else {
            loadingAdUnits.any { it.source == source }
        }
        AdLogger.info { "$oid , isLoading(): $loading, source: $source , loadingAdUnits: $loadingAdUnits" }
        return loading
    }

    override fun load(activity: Activity): Boolean {
        // Returns false when nothing was started, whether because loads are already running, the
        // level is empty or the cache is full.
        val adLoaders = prepareAdLoaders(true) ?: return false
        startLoading(activity, adLoaders)
        return true
    }

    private fun startLoading(activity: Activity, adLoaders: List<AdLoader2>) {
        // Only level 0 starts a new round: it keeps the activity, clears the flag and resets the
        // strategy. Deeper levels continue the same round.
        if (loadingLevel == 0) {
            setActivity(activity)
            dispatchedLoadCompleted = false
            loadStrategy.reset()
            notifyShown()
        }
        AdLogger.debug { "$oid , startLoading(): --- start loading level $loadingLevel, scatter: $scatterLoading ---, dispatchedLoadCompleted: $dispatchedLoadCompleted" }
        // Units are recorded before any load() call, so isLoading() is already true if a loader
        // calls back at once.
        loadingAdUnits.addAll(adLoaders.map { it.adUnit })
        AdLogger.debug { "$oid , startLoading(): loadingAdUnits.size: ${loadingAdUnits.size}" }
        // With scatter loading, every loader after the first is posted to the main looper
        adLoaders.forEachIndexed { index, adLoader ->
            if (index == 0 || !scatterLoading) {
                adLoader.load(activity)
            } else {
                handler.post {
                    startLoaderOnMain(adLoader, activity)
                }
            }
        }
    }

    private fun startLoaderOnMain(adLoader: AdLoader2, activity: Activity) {
        adLoader.load(activity)
    }

    /**
     * The activity check comes after the shower is created. The activity is stored only when an ad
     * is actually shown, and the shown unit is returned, or null if anything is missing.
     */
    override fun getAdUnit(activity: Activity): AdUnit? {
        val ad = getNonFullscreenAd() ?: return null
        val adShower = createAdShower(oid, ad.adUnit, this) ?: return null
        if (AndroidUtils.isActivityGone(activity)) {
            AdLogger.error { "$oid , show(), activity is finishing" }
            return null
        }
        setActivity(activity)
        adShower.show(activity, ad)
        return ad.adUnit
    }

    override fun show(viewGroup: ViewGroup): AdView2? {
        val ad = getFullscreenAd() ?: return null
        val adShower = createAdShower(oid, ad.adUnit, this) ?: return null
        // Returns the view from showInView, or null when there is no ad or no shower.
        val adView = adShower.showInView(viewGroup, ad)
        return adView
    }

    /**
     * A function object that builds the init log text only when the logger invokes it, reading the
     * scene's settings at that moment.
     */
    private class InitLogMessage(
        private val oid: String,
        private val scene: AdSceneImpl,
    ) : () -> String {
        override fun invoke() = " $oid" +
            " , AdSceneImpl: " +
            " init: refill: ${scene.refillEnabled} , fillCount: ${scene.fillCount} , " +
            "isFullscreenFormat: ${scene.isFullscreen()} , scatterLoading: ${scene.scatterLoading} , loadStrategy: ${scene.loadStrategy}"
    }

    /**
     * Builds the priority-timeout log text only when the logger invokes it.
     */
    private class PriorityTimeoutMessage(private val oid: String) : () -> String {
        override fun invoke(): String {
            return "$oid priority first timeout"
        }
    }
}
