/*
 * Wraps another AdCache: loading, readiness and ad lists are passed to the delegate, while this
 * cache shows the delegate's ad under its own oid. The init block registers this object as a
 * listener on the delegate, so delegate events reach this cache's listeners through the base
 * notify methods. Showing goes through an adapter from createAdShower, with this object as the
 * AdUnitListener. Close-type callbacks from that adapter trigger refill, which reloads the
 * delegate using the activity that getAdUnit remembered.
 */
package ad.cache

import android.app.Activity
import android.view.ViewGroup
import androidx.annotation.CallSuper
import app.ad.callback.AdUnitListener
import app.ad.callback.OidAdListener
import app.ad.core.AdLogger
import app.ad.model.Ad
import app.ad.model.AdView2
import com.kk.adpack.config.AdUnit

/**
 * an ad cache that loads through a delegate cache and shows the delegate's ads under its own oid.
 */
internal class DelegatingAdCache(
    oid: String, delegate: AdCache,
    fullscreen: Boolean
) :
    BaseAdCache(
        oid
    ), OidAdListener,
    AdUnitListener {
    private val fullscreen: Boolean
    private val delegate: AdCache

    /**
     * Both fields are assigned before registering, so they are set before any callback from the
     * delegate can reach this object.
     */
    init {
        this.delegate = delegate
        this.fullscreen = fullscreen
        delegate.addListener(this)
    }

    private fun refill() {
        // No reload happens when no activity was remembered or it has been collected. Only
        // getAdUnit stores one, so shows into a ViewGroup alone never refill.
        val activity = this.activity ?: return
        AdLogger.debug { "$oid --- refill scene ---" }
        load(activity)
    }

    override fun load(activity: Activity): Boolean {
        AdLogger.debug { "$oid load delegating to " + delegate.oid }
        return delegate.load(activity)
    }

    override val ad: Ad?
        get() {
            val ad = delegate.ad ?: return null
            // The returned ad is relabeled with this cache's oid, replacing whatever oid it had.
            ad.oid = oid
            return ad
        }
    override val ads: List<Ad>
        get() = delegate.ads

    override fun isFullscreen(): Boolean {
        return fullscreen
    }

    /**
     * @return null: not available
     */
    override fun getAdUnit(activity: Activity): AdUnit? {
        val ad = getNonFullscreenAd() ?: return null
        val callback = createAdShower(oid, ad.adUnit, this) ?: return null
        // The activity is stored after an adapter exists and before showing, so a close reported
        // during or after the show can refill with it.
        setActivity(activity)
        AdLogger.debug { "$oid show ad from " + delegate.oid }
        callback.show(activity, ad)
        return ad.adUnit
    }

    override fun show(viewGroup: ViewGroup): AdView2? {
        val v: AdView2? = getFullscreenAd() ?: return null
        val callback =
            createAdShower(oid, v!!.adUnit, this) ?: return null
        AdLogger.debug { "$oid show ad from " + delegate.oid }
        return callback.show(viewGroup, v)
    }

    public override fun onAdUnitRewardEarned(oid: kotlin.String, adUnit: AdUnit) {
        super.onAdUnitRewardEarned(oid, adUnit)
        notifyImpression()
    }

    /**
     * After a close, the delegate is asked to load again with the stored activity.
     * (The show adapters report a close as onAdUnitShowed, below.)
     */
    public override fun onAdUnitClosed(oid: kotlin.String, adUnit: AdUnit) {
        super.onAdUnitClosed(oid, adUnit)
        notifyLoaded()
        refill()
    }

    /**
     * The show adapters report a close here, as AdSceneImpl reads it; the delegate then refills.
     */
    public override fun onAdUnitShowed(oid: kotlin.String, adUnit: AdUnit) {
        super.onAdUnitShowed(oid, adUnit)
        notifyLoaded()
        refill()
    }

    public override fun onAdLoadStarted(oid: kotlin.String) {
        notifyShown()
    }

    public override fun onAdLoadError(oid: kotlin.String, errorMsg: kotlin.String) {
        // Going through notifyLoadError also runs the base onLoadFailed hook, which this class
        // leaves empty.
        notifyLoadError(errorMsg)
    }

    public override fun onAdLoaded(oid: kotlin.String) {
        notifyClosed()
    }

    /** The show adapters report a show here, as AdSceneImpl reads it. */
    @CallSuper
    override fun onAdUnitLoadStarted(oid: kotlin.String, adUnit: AdUnit) {
        super.onAdUnitLoadStarted(oid, adUnit)
        notifyClicked()
    }

    @CallSuper
    override fun onAdUnitLoaded(ad: Ad) {
        super.onAdUnitLoaded(ad)
    }

    @CallSuper
    override fun onAdUnitLoadError(oid: kotlin.String, adUnit: AdUnit, errorMsg: kotlin.String) {
        super.onAdUnitLoadError(oid, adUnit, errorMsg)
    }

    override fun isLoading(oid: String?): Boolean {
        // The oid argument is passed to the delegate unchanged.
        return delegate.isLoading(oid)
    }

    override fun hasCache(oid: String?): Boolean {
        return delegate.hasCache(oid)
    }

    override fun onAdUnitFailedToShow(
        oid: kotlin.String,
        adUnit: AdUnit,
        errorMsg: kotlin.String
    ) {
        super.onAdUnitFailedToShow(oid, adUnit, errorMsg)
        // Adapter show failures reach listeners the same way as the base class's own checks in
        // getNonFullscreenAd and getFullscreenAd.
        notifyError(errorMsg)
    }
}
