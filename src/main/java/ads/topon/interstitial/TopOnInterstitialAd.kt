/*
 * Wraps a loaded TopOn interstitial as a FullscreenAd and drives how it is shown. show attaches a
 * new ShowListener and a revenue listener to the wrapped ATInterstitial, enters the ad scenario,
 * then either shows the ad or reports failure at once. ShowListener turns SDK events into
 * FullscreenAdCallback calls: display, close and video error are passed on, and all other events
 * are only logged. Revenue goes through logRevenue, which reads delegateOid when the event
 * arrives, so setDelegateOid must run before then to take effect.
 */
package ads.topon.interstitial

import android.app.Activity
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATShowConfig
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialListener
import com.kk.adpack.config.AdUnit
import app.ad.callback.FullscreenAdCallback
import app.ad.core.AdLogger
import app.ad.format.FullscreenAd
import topon.TopOnConfig

/**
 * The ATInterstitial passed in is the same instance the loader built and loaded, and show points
 * its listeners at this wrapper.
 */
class TopOnInterstitialAd(
    private val interstitialAd: ATInterstitial,
    oid: String,
    adUnit: AdUnit
) : FullscreenAd(interstitialAd, oid, adUnit) {

    /**
     * Null until setDelegateOid runs. A later call overwrites an earlier one, so revenue is
     * reported under the last oid set.
     */
    private var delegateOid: String? = null

    private fun logRevenue(adInfo: ATAdInfo?) {
        // Revenue is reported under the delegating oid once one has been set.
        val oid = delegateOid ?: this.oid
        TopOnConfig.reportRevenue(oid, adInfo)
    }

    override fun setDelegateOid(oid: String) {
        delegateOid = oid
    }

    override fun show(activity: Activity, callback: FullscreenAdCallback) {
        // The setter replaces whatever listener this instance had, such as the loader's, so later
        // events go to this call's callback. Calling show twice leaves only the newest callback
        // attached.
        interstitialAd.setAdListener(ShowListener(callback))
        // The revenue listener is attached here rather than at load time, so revenue is reported
        // only for shows made through this method.
        interstitialAd.setAdRevenueListener { logRevenue(it) }
        val placementId = adUnit.value
        val scenarioId = adUnit.scenarioId
        AdLogger.instance.info(ShowLogMessage(placementId, scenarioId))
        // This runs before the readiness check, so the scenario is entered even when the show then
        // fails.
        ATInterstitial.entryAdScenario(placementId, scenarioId)
        // When the ad is not ready, nothing is shown and the callback is told the show failed.
        if (interstitialAd.isAdReady) {
            // The same scenarioId given to entryAdScenario is carried into the show config.
            val showConfig = ATShowConfig.Builder()
                .scenarioId(scenarioId)
                .build()
            interstitialAd.show(activity, showConfig)
        } else {
            callback.onAdFailedToShow("Ad is not ready")
        }
    }

    /**
     * Only onInterstitialAdShow, onInterstitialAdClose and onInterstitialAdVideoError reach the
     * callback. Click, load and video start and end events are only logged.
     */
    private class ShowListener(private val callback: FullscreenAdCallback) : ATInterstitialListener {

        override fun onInterstitialAdClicked(adInfo: ATAdInfo?) {
            AdLogger.instance.info(AdClickedMessage(adInfo))
        }

        override fun onInterstitialAdClose(adInfo: ATAdInfo?) {
            AdLogger.instance.info(AdCloseMessage(adInfo))
            callback.onAdClosed()
        }

        override fun onInterstitialAdLoadFail(error: AdError?) {
            AdLogger.instance.info(AdLoadFailMessage(error))
        }

        override fun onInterstitialAdLoaded() {
            AdLogger.instance.info(AdLoadedMessage)
        }

        override fun onInterstitialAdShow(adInfo: ATAdInfo?) {
            AdLogger.instance.info(AdShowMessage(adInfo))
            callback.onAdShowed()
        }

        override fun onInterstitialAdVideoEnd(adInfo: ATAdInfo?) {
            AdLogger.instance.info(AdVideoEndMessage(adInfo))
        }

        override fun onInterstitialAdVideoError(error: AdError?) {
            AdLogger.instance.info(AdVideoErrorMessage(error))
            // A null error or a null platform message becomes an empty string, so the callback
            // always gets a non-null reason.
            callback.onAdFailedToShow(error?.platformMSG.orEmpty())
        }

        override fun onInterstitialAdVideoStart(info: ATAdInfo?) {
            AdLogger.instance.info(AdVideoStartMessage(info))
        }

        /**
         * Each message class captures its values at the event and builds the log text only when
         * invoked, matching the () -> String type that AdLogger.info receives.
         */
        private class AdClickedMessage(
            private val adInfo: ATAdInfo?
        ) : () -> String {

            override fun invoke() = "TopOnInterstitialAd: onInterstitialAdClicked() $adInfo"
        }

        private class AdCloseMessage(
            private val adInfo: ATAdInfo?
        ) : () -> String {

            override fun invoke() = "TopOnInterstitialAd: onInterstitialAdClose() $adInfo"
        }

        private class AdLoadFailMessage(
            private val error: AdError?
        ) : () -> String {

            override fun invoke() = "TopOnInterstitialAd: onInterstitialAdLoadFail() error = ${error?.printStackTrace()}"
        }

        private object AdLoadedMessage : () -> String {

            override fun invoke() = "TopOnInterstitialAd: onInterstitialAdLoaded() "
        }

        private class AdShowMessage(
            private val adInfo: ATAdInfo?
        ) : () -> String {

            override fun invoke() = "TopOnInterstitialAd: onInterstitialAdShow() $adInfo"
        }

        private class AdVideoEndMessage(
            private val adInfo: ATAdInfo?
        ) : () -> String {

            override fun invoke() = "TopOnInterstitialAd: onInterstitialAdVideoEnd() $adInfo"
        }

        private class AdVideoErrorMessage(
            private val error: AdError?
        ) : () -> String {

            override fun invoke() = "TopOnInterstitialAd: onInterstitialAdVideoError() ${error?.printStackTrace()}"
        }

        private class AdVideoStartMessage(
            private val adInfo: ATAdInfo?
        ) : () -> String {

            override fun invoke() = "TopOnInterstitialAd: onInterstitialAdVideoStart() $adInfo"
        }
    }

    /**
     * Holds ShowLogMessage, which show uses to log the placement and scenario ids.
     */
    companion object
    {
        private class ShowLogMessage(
            private val placementId: String,
            private val scenarioId: String
        ) : () -> String {

            override fun invoke() = "TopOnInterstitialAd: show() placementId: $placementId , scenarioId: $scenarioId"
        }
    }
}
