/*
 * Shared base for ad caches: it keeps listeners, fans each event out to them, holds the showing
 * activity weakly, and checks what kind a cached ad is before a subclass shows it. Listeners that
 * are SceneAwareAdListener go to a separate observers list. Every notify method tells plain
 * listeners first, then observers. Subclasses supply ad, load and show, call the protected notify
 * methods from their own callbacks, and can react through the onLoadFailed and onClosed hooks,
 * which run after all listeners are told.
 */
package ad.cache

import android.app.Activity
import androidx.annotation.CallSuper
import app.ad.callback.AdEventLogger
import app.ad.callback.AdUnitListener
import app.ad.callback.OidAdListener
import app.ad.callback.SceneAwareAdListener
import app.ad.core.AdLogger
import app.ad.factory.AdLoaderFactory
import app.ad.model.Ad
import ads.AdConfig2
import app.ad.model.AdView2
import adapter.AdCallback
import com.kk.adpack.config.AdUnit
import java.lang.ref.WeakReference

internal abstract class BaseAdCache(override val oid: String) :
    AdCache {

    override val listeners: ArrayList<OidAdListener> = ArrayList<OidAdListener>()

    /**
     * SceneAwareAdListener instances, kept apart from the other listeners
     */
    private val observers: ArrayList<OidAdListener> = ArrayList<OidAdListener>()

    /**
     * Kotlin runs initializers in textual order, so listeners and observers already exist here.
     * addListener is final, so no subclass override can run here before the subclass's own fields
     * are set.
     */
    init {
        addListener(AdEventLogger)
    }

    private fun getAllListeners(): List<OidAdListener> {
        // The + operator builds a new list, so a listener that adds or removes listeners while
        // being notified does not disturb the loop that is iterating.
        return listeners + observers
    }

    private fun requireAd(): Ad? {
        // Reads the subclass's ad getter once. A null result is reported to listeners as a show
        // failure with the message no cache.
        val ad: Ad? = this.ad
        if (ad == null) {
            notifyError("no cache")
        }
        return ad
    }

    /**
     * weak reference to the activity last passed to setActivity
     */
    private var activityRef: WeakReference<Activity>? = null

    protected val activity: Activity?
        /**
         * the activity last passed to setActivity, or null
         */
        get() = if (activityRef == null) null else activityRef!!.get()

    /**
     * remember the activity weakly
     */
    protected fun setActivity(activity: Activity) {
        activityRef = WeakReference<Activity>(activity)
    }

    protected fun notifyLoaded() {
        for (listener in getAllListeners()) {
            listener.onAdClosed(oid)
        }
    }

    protected fun notifyError(errorMsg: String) {
        for (listener in getAllListeners()) {
            listener.onAdFailedToShow(oid, errorMsg)
        }
    }

    protected fun notifyLoadError(errorMsg: String) {
        for (listener in getAllListeners()) {
            listener.onAdLoadError(oid, errorMsg)
        }
        // The subclass hook runs only after every listener has been told about the load error.
        onLoadFailed()
    }

    protected fun notifyShown() {
        for (listener in getAllListeners()) {
            listener.onAdLoadStarted(oid)
        }
    }

    protected fun notifyClosed() {
        for (listener in getAllListeners()) {
            listener.onAdLoaded(oid)
        }
        onClosed()
    }

    protected fun notifyImpression() {
        for (listener in getAllListeners()) {
            listener.onRewardEarned(oid)
        }
    }

    protected fun notifyClicked() {
        for (listener in getAllListeners()) {
            listener.onAdShowed(oid)
        }
    }

    protected open fun onLoadFailed() {}
    protected open fun onClosed() {}

    /**
     * @return null: not available
     */
    protected fun createAdShower(
        oid: String, adUnit: AdUnit,
        adUnitListener: AdUnitListener
    ): AdCallback? {
        val adShower: AdCallback? = AdLoaderFactory.createAdapter(oid, adUnit, adUnitListener)
        if (adShower == null) {
            notifyError("AdShower not available")
        }
        return adShower
    }

    /**
     * require an ad that can be shown in a ViewGroup, and notify error if not.
     */
    protected fun getFullscreenAd(): AdView2? {
        val ad: Ad? = requireAd()
        if (ad == null) {
            return null
        }
        if (ad !is AdView2) {
            notifyError(if (isFullscreen()) "fullscreen ads cannot be shown in a viewGroup" else "non-fullscreen ads should be wrapped in EmbeddedAd")
            return null
        }
        return ad as AdView2
    }

    /**
     * require an ad that can be shown as fullscreen, and notify error if not.
     */
    protected fun getNonFullscreenAd(): AdConfig2? {
        val ad: Ad? = requireAd()
        if (ad == null) {
            return null
        }
        if (ad !is AdConfig2) {
            notifyError("non-fullscreen ads cannot be shown as fullscreen")
            return null
        }
        return ad
    }

    /**
     * Drops every listener, including the logger registered in init, and the activity. A later
     * load then reports to nobody until listeners are added again.
     */
    @CallSuper
    override fun clear() {
        clearCache()
        activityRef = null
    }

    override fun putAds(ads: List<Ad>) {
        // Only logs how many ads were given; nothing is stored.
        AdLogger.info { "putCacheAds oid: $oid , ads: " + ads.size }
    }

    override fun addListeners(list: List<OidAdListener>) {
        // On an empty list the given listeners are appended as they are, without the duplicate
        // check or the observers routing that addListener applies. Otherwise each one goes through
        // addListener.
        if (listeners.isEmpty()) {
            listeners.addAll(list)
        } else {
            for (listener in list) {
                addListener(listener)
            }
        }
    }

    final override fun addListener(listener: OidAdListener) {
        // Scene-aware listeners go only to observers. A listener already present in its list is
        // ignored.
        if (listener is SceneAwareAdListener) {
            if (!observers.contains(listener)) {
                observers.add(listener)
            }
            return
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    final override fun removeListener(listener: OidAdListener) {
        // Removes every equal entry from both lists, so it also undoes duplicates appended by
        // addListeners.
        listeners.removeAll { it == listener }
        observers.removeAll { it == listener }
    }

    final override fun clearCache() {
        listeners.clear()
        observers.clear()
    }
}
