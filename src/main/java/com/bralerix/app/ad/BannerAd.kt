/*
 * A banner slot that fills a ViewGroup with a banner from AdManager and remembers the view it got.
 * For subscribers, the container is hidden and the remembered view is returned without showing
 * anything. Otherwise the container is filled only when it has no children or the caller forces
 * it, so repeated calls do not replace a banner. Every alias ends in the five-argument show, with
 * reloadNewView true.
 */
package com.bralerix.app.ad

import app.ad.callback.OidAdListener
import ad.cache.AdManager
import app.ad.model.AdView2
import android.app.Activity
import android.view.ViewGroup
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.widget.ViewVisibilityUtils

open class BannerAd(oid: String) : AdUnit2(oid) {

    /**
     * Holds the last result of showAdInto, possibly null, and is returned unchanged whenever no
     * new show happens.
     */
    private var adView: AdView2? = null

    /**
     * Reads AdManager's currently shown ad for the oid, not the adView field.
     */
    open fun getCachedView(): AdView2? {
        return AdManager.getShownAd(oid)
    }

    open fun show(
        viewGroup: ViewGroup,
        activity: Activity? = null,
        adListener: OidAdListener? = null
    ): AdView2? {
        // This overload always passes force as false.
        return show(viewGroup, activity, false, adListener)
    }

    open fun show(
        viewGroup: ViewGroup,
        activity: Activity? = null,
        force: Boolean = false,
        adListener: OidAdListener? = null,
        reloadNewView: Boolean = true,
    ): AdView2? {
        if (SubscribeManager.isSubscribed()) {
            ViewVisibilityUtils.hide(viewGroup)
            return adView
        }
        // Any child counts as filled, including views that are not ads.
        if (force || viewGroup.childCount == 0) {
            adView = AdManager.showAdInto(viewGroup, oid, adListener, activity, reloadNewView)
        }
        return adView
    }

    /** The same show under the names the screens use. */
    fun loadAd(viewGroup: ViewGroup, activity: Activity) = show(viewGroup, activity)

    /**
     * The aliases without force fill only an empty container.
     */
    fun showBanner(viewGroup: ViewGroup, activity: Activity) = show(viewGroup, activity)

    fun showInContainer(viewGroup: ViewGroup, activity: Activity) = show(viewGroup, activity)

    fun showAdInContainer(viewGroup: ViewGroup, activity: Activity) = show(viewGroup, activity)

    /**
     * The force aliases replace whatever the container holds, even when passed true for an already
     * filled container.
     */
    fun loadBannerAd(viewGroup: ViewGroup, activity: Activity, force: Boolean) = show(viewGroup, activity, force)

    fun showBannerAd(viewGroup: ViewGroup, activity: Activity, force: Boolean) = show(viewGroup, activity, force)

    fun loadBanner(viewGroup: ViewGroup, activity: Activity, force: Boolean) = show(viewGroup, activity, force)

    fun showInternal(viewGroup: ViewGroup, activity: Activity, force: Boolean) = show(viewGroup, activity, force)

}
