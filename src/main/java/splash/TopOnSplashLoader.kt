/*
 * Loads a TopOn splash ad for one ad unit and hands it on, once loaded, as a TopOnSplashAd. The
 * SplashEvents listener made in load is shared with that ad. Load wires the listener's load and
 * failure hooks to the loader's notifications. Show then sets the listener's callback, so the ad's
 * show and dismiss events reach the caller.
 */
package splash

import android.app.Activity
import ads.AdConfig2
import app.ad.callback.AdUnitListener
import app.ad.callback.FullscreenAdCallback
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdListener
import com.kk.adpack.config.AdUnit
import topon.TopOnConfig
import topon.TopOnLoader

internal class TopOnSplashLoader(oid: String, adUnit: AdUnit, adUnitListener: AdUnitListener) :
    TopOnLoader(oid, adUnit, adUnitListener) {

    override fun load(activity: Activity) {
        super.load(activity)
        // The splash listener is fixed when the ad is made, so it passes show events on to
        // whichever callback the ad is shown with.
        val events = SplashEvents()
        val ad = ATSplashAd(activity, placementId, events)
        // The wrapped ad keeps this same listener, which lets show point its events at the
        // caller's callback later.
        events.onLoaded = { notifyLoaded(TopOnSplashAd(ad, events, oid, adUnit)) }
        events.onFailed = { notifyFailed(it) }
        ad.loadAd()
    }

    internal class SplashEvents : ATSplashAdListener {
        var onLoaded: () -> Unit = {}
        var onFailed: (String) -> Unit = {}
        var callback: FullscreenAdCallback? = null

        /**
         * The isTimeout flag is ignored, so a load that reports a timeout here still counts as
         * loaded.
         */
        override fun onAdLoaded(isTimeout: Boolean) = onLoaded()
        override fun onAdLoadTimeout() = onFailed("TopOn splash load timeout")
        /**
         * A missing error or message is reported as an empty string.
         */
        override fun onNoAdError(adError: AdError?) = onFailed(adError?.platformMSG.orEmpty())
        override fun onAdShow(adInfo: ATAdInfo?) {
            callback?.onAdShowed()
        }
        override fun onAdClick(adInfo: ATAdInfo?) {}
        override fun onAdDismiss(adInfo: ATAdInfo?) {
            callback?.onAdClosed()
        }
    }
}

/** A loaded TopOn splash ad, shown over the activity's content. */
internal class TopOnSplashAd(
    private val splashAd: ATSplashAd,
    private val events: TopOnSplashLoader.SplashEvents,
    oid: String,
    adUnit: AdUnit,
) : AdConfig2(splashAd, oid, adUnit) {

    override fun show(activity: Activity, callback: FullscreenAdCallback) {
        // Set before showing, so a show or dismiss event that arrives during or after show reaches
        // this callback.
        events.callback = callback
        splashAd.setAdRevenueListener { TopOnConfig.reportRevenue(oid, it) }
        // An ad that is no longer ready reports the failure through the callback and is not shown.
        if (!splashAd.isAdReady) {
            callback.onAdFailedToShow("Ad is not ready")
            return
        }
        splashAd.show(activity, activity.findViewById(android.R.id.content))
    }
}
