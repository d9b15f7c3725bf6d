/*
 * Relays one TopOn ad unit's render, show and full-screen events to an AdUnitListener, tagging
 * each call with the oid and AdUnit fixed at construction. The adapter passes itself to
 * AdConfig2.show as the FullscreenAdCallback, so the close, failure and shown events from that
 * show come back through this same object.
 */
package topon

import android.app.Activity
import android.view.ViewGroup
import app.ad.callback.AdUnitListener
import app.ad.callback.FullscreenAdCallback
import com.kk.adpack.config.AdUnit
import nativead.TopOnNativeAd
import ads.AdConfig2
import app.ad.model.AdView2
import adapter.AdCallback

internal class TopOnAdAdapter(
    private val oid: String,
    private val adUnit: AdUnit,
    private val adUnitListener: AdUnitListener
) : AdCallback, FullscreenAdCallback {

    override fun onAdLoaded() {
        adUnitListener.onAdUnitRewardEarned(oid, adUnit)
    }

    override fun renderAd(viewGroup: ViewGroup, ad: AdView2): AdView2? {
        // A TopOn native ad is refused, and nothing is rendered, when TopOnConfig finds no options
        // for the unit's style even after its fallback.
        if (ad is TopOnNativeAd && TopOnConfig.getOptionsByStyle(adUnit.style) == null) {
            adUnitListener.onAdUnitFailedToShow(oid, adUnit, "missing TopOnNativeAdOptions")
            return null
        }
        ad.render(viewGroup)
        adUnitListener.onAdUnitLoadStarted(oid, adUnit)

        return ad
    }

    override fun showAd(activity: Activity, ad: AdConfig2): Boolean {
        ad.show(activity, this)
        return true
    }

    override fun onAdClosed() {
        adUnitListener.onAdUnitShowed(oid, adUnit)
    }

    override fun onAdFailedToShow(errorMsg: String) {
        adUnitListener.onAdUnitFailedToShow(oid, adUnit, errorMsg)
    }

    override fun onAdShowed() {
        adUnitListener.onAdUnitLoadStarted(oid, adUnit)
    }
}
