/*
 * Loads a TopOn interstitial for one ad unit and reports the result through the TopOnLoader base.
 * load creates a new ATInterstitial for placementId, stores it in a field and starts loading with
 * one LoaderListener that is reused across loads. On success the listener wraps the stored
 * instance in TopOnInterstitialAd and passes it to onLoaded. On failure it passes the platform
 * message to onLoadFailed. All other SDK events are only logged here, and showing the ad replaces
 * this listener on the instance.
 */
package ads.topon.interstitial

import android.app.Activity
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialListener
import com.kk.adpack.config.AdUnit
import app.ad.callback.AdUnitListener
import app.ad.core.AdLogger
import topon.TopOnLoader

internal class TopOnInterstitialLoader(
    oid: String,
    adUnit: AdUnit,
    adUnitListener: AdUnitListener
) : TopOnLoader(oid, adUnit, adUnitListener) {

    /**
     * Each load writes this field and the load callback reads it. If load runs again before an
     * earlier load completes, the callback wraps the newer instance.
     */
    private var interstitial: ATInterstitial? = null

    /**
     * One listener serves every load. It is an inner class so it can read interstitial and call
     * onLoaded and onLoadFailed.
     */
    private val listener = LoaderListener(oid, adUnit)

    override fun load(activity: Activity) {
        super.load(activity)
        // Each call creates a new SDK object, and the field drops its reference to the previous
        // one.
        val interstitial = ATInterstitial(activity, placementId)
            .also { this.interstitial = it }
        // The listener is set before load() so no load callback is missed.
        interstitial.setAdListener(listener)
        interstitial.load()
    }

    /**
     * The oid and adUnit held here are the loader's own constructor values, passed on to each
     * TopOnInterstitialAd built.
     */
    private inner class LoaderListener(private val oid: String, private val adUnit: AdUnit) : ATInterstitialListener {

        override fun onInterstitialAdClicked(adInfo: ATAdInfo?) {
            AdLogger.instance.info(LoaderClickedMessage(adInfo))
        }

        override fun onInterstitialAdClose(adInfo: ATAdInfo?) {
            AdLogger.instance.info(LoaderCloseMessage(adInfo))
        }

        override fun onInterstitialAdLoadFail(error: AdError?) {
            AdLogger.instance.info(LoaderLoadFailMessage(error))
            // A null error or a null message is reported as an empty string.
            onLoadFailed(error?.platformMSG.orEmpty())
        }

        override fun onInterstitialAdLoaded() {
            AdLogger.instance.info(LoaderLoadedMessage)
            // load always stores the instance before loading, so this wraps that instance. If the
            // field were null, onLoaded would not be called.
            interstitial?.let { onLoaded(TopOnInterstitialAd(it, oid, adUnit)) }
        }

        override fun onInterstitialAdShow(adInfo: ATAdInfo?) {
            AdLogger.instance.info(LoaderShowMessage(adInfo))
        }

        override fun onInterstitialAdVideoEnd(adInfo: ATAdInfo?) {
            AdLogger.instance.info(LoaderVideoEndMessage(adInfo))
        }

        override fun onInterstitialAdVideoError(error: AdError?) {
            AdLogger.instance.info(LoaderVideoErrorMessage(error))
        }

        override fun onInterstitialAdVideoStart(info: ATAdInfo?) {
            AdLogger.instance.info(LoaderVideoStartMessage(info))
        }
    }

    /**
     * These log message builders capture the event data and form their text only when invoked.
     */
    private class LoaderClickedMessage(
        private val adInfo: ATAdInfo?
    ) : () -> String {

        override fun invoke() = "TopOnInterstitialLoader: onInterstitialAdClicked() $adInfo"
    }

    private class LoaderCloseMessage(
        private val adInfo: ATAdInfo?
    ) : () -> String {

        override fun invoke() = "TopOnInterstitialLoader: onInterstitialAdClose() $adInfo"
    }

    private class LoaderLoadFailMessage(
        private val error: AdError?
    ) : () -> String {

        override fun invoke() = "TopOnInterstitialLoader: onInterstitialAdLoadFail() error = ${error?.printStackTrace()}"
    }

    private object LoaderLoadedMessage : () -> String {

        override fun invoke() = "TopOnInterstitialLoader: onInterstitialAdLoaded() "
    }

    private class LoaderShowMessage(
        private val adInfo: ATAdInfo?
    ) : () -> String {

        override fun invoke() = "TopOnInterstitialLoader: onInterstitialAdShow() $adInfo"
    }

    private class LoaderVideoEndMessage(
        private val adInfo: ATAdInfo?
    ) : () -> String {

        override fun invoke() = "TopOnInterstitialLoader: onInterstitialAdVideoEnd() $adInfo"
    }

    private class LoaderVideoErrorMessage(
        private val error: AdError?
    ) : () -> String {

        override fun invoke() = "TopOnInterstitialLoader: onInterstitialAdVideoError() ${error?.printStackTrace()}"
    }

    private class LoaderVideoStartMessage(
        private val adInfo: ATAdInfo?
    ) : () -> String {

        override fun invoke() = "TopOnInterstitialLoader: onInterstitialAdVideoStart() $adInfo"
    }

    companion object
    {

    }
}
