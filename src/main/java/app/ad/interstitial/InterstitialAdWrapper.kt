/*
 * Shows a loaded MAX interstitial. show first checks that the ad is ready, then installs a
 * listener that tracks the unit in AdUnitPresenter and forwards display events to the caller's
 * callback. Paid events go to AdRevenueRouter under the current oid.
 */
package app.ad.interstitial

import android.app.Activity
import ads.AdConfig2
import app.ad.callback.FullscreenAdCallback
import app.ad.revenue2.AdRevenueRouter
import app.ads.AdUnitPresenter
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.kk.adpack.config.AdUnit

/** A loaded MAX interstitial; its unit counts as on screen while it shows. */
class InterstitialAdWrapper(
    private val interstitialAd: MaxInterstitialAd,
    oid: String,
    adUnit: AdUnit,
) : AdConfig2(interstitialAd, oid, adUnit) {

    override fun show(activity: Activity, callback: FullscreenAdCallback) {
        // An ad that is not ready fails through the callback at once, and its unit is never marked
        // as shown.
        if (!interstitialAd.isReady) {
            callback.onAdFailedToShow("MAX interstitial not ready")
            return
        }
        // Both listeners are set just before showAd, so revenue is reported under the oid in force
        // at show time, which an alias oid may have replaced.
        interstitialAd.setListener(MaxShowListener(adUnit.value, callback))
        interstitialAd.setRevenueListener { AdRevenueRouter.onMaxRevenue(oid, it) }
        interstitialAd.showAd(activity)
    }

    /** Passes display, hide and display failure of a MAX fullscreen ad to the callback. */
    internal open class MaxShowListener(
        private val unitValue: String,
        private val callback: FullscreenAdCallback,
    ) : MaxAdListener {
        override fun onAdDisplayed(ad: MaxAd) {
            AdUnitPresenter.markShown(unitValue)
            callback.onAdShowed()
        }

        override fun onAdHidden(ad: MaxAd) {
            AdUnitPresenter.markGone(unitValue)
            callback.onAdClosed()
        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            AdUnitPresenter.markGone(unitValue)
            callback.onAdFailedToShow(error.message.orEmpty())
        }

        /**
         * Load events are ignored here because the ad is already loaded when this listener is
         * installed.
         */
        override fun onAdLoaded(ad: MaxAd) {}

        override fun onAdClicked(ad: MaxAd) {}

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {}
    }
}
