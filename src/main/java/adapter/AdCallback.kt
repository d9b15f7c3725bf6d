package adapter

import android.app.Activity
import android.view.ViewGroup
import ads.AdConfig2
import app.ad.model.AdView2

/**
 * Shows a cached ad of one unit and reports what happens to the unit's listener. The engine reads
 * the unit events this way: onAdUnitLoadStarted = shown, onAdUnitShowed = closed,
 * onAdUnitRewardEarned = reward, onAdUnitFailedToShow = show failed.
 */
interface AdCallback {
    /** @return the ad shown in viewGroup, null if it could not be shown */
    fun renderAd(viewGroup: ViewGroup, ad: AdView2): AdView2?

    /** @return whether a show was started */
    fun showAd(activity: Activity, ad: AdConfig2): Boolean

    fun show(activity: Activity, ad: AdConfig2): Boolean = showAd(activity, ad)

    fun show(viewGroup: ViewGroup, ad: AdView2): AdView2? = renderAd(viewGroup, ad)

    fun showInView(viewGroup: ViewGroup, ad: AdView2): AdView2? = renderAd(viewGroup, ad)
}
