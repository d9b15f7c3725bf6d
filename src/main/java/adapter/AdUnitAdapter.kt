/*
 * Shows one unit's cached ad and turns what happens to it into the unit listener's calls. A
 * container ad is rendered and reported as shown right away. A full-screen ad is shown with this
 * adapter as its callback, so the show, reward, failure and close events come back through the
 * overrides below.
 */
package adapter

import android.app.Activity
import android.view.ViewGroup
import ads.AdConfig2
import app.ad.callback.AdUnitListener
import app.ad.callback.FullscreenAdCallback
import app.ad.model.AdView2
import com.kk.adpack.config.AdUnit

/** The show adapter of the AdMob and MAX units, reporting as TopOnAdAdapter does. */
internal class AdUnitAdapter(
    private val oid: String,
    private val adUnit: AdUnit,
    private val adUnitListener: AdUnitListener,
) : AdCallback, FullscreenAdCallback {

    override fun renderAd(viewGroup: ViewGroup, ad: AdView2): AdView2 {
        ad.render(viewGroup)
        adUnitListener.onAdUnitLoadStarted(oid, adUnit)
        return ad
    }

    override fun showAd(activity: Activity, ad: AdConfig2): Boolean {
        // Always returns true; whether the ad really appeared is reported later through onAdShowed
        // or onAdFailedToShow.
        ad.show(activity, this)
        return true
    }

    /** The rewarded wrappers call this when the reward is earned. */
    override fun onAdLoaded() {
        adUnitListener.onAdUnitRewardEarned(oid, adUnit)
    }

    override fun onAdShowed() {
        adUnitListener.onAdUnitLoadStarted(oid, adUnit)
    }

    override fun onAdFailedToShow(errorMsg: String) {
        adUnitListener.onAdUnitFailedToShow(oid, adUnit, errorMsg)
    }

    override fun onAdClosed() {
        adUnitListener.onAdUnitShowed(oid, adUnit)
    }
}
