/*
 * Wraps an already loaded Google Mobile Ads interstitial as an AdConfig2 so the shared ad layer
 * can show it. show routes the SDK's full-screen callbacks through FullScreenCallbackAdapter to
 * the caller's FullscreenAdCallback. It also reports each paid event under the unit's oid, or
 * under the oid given to setDelegateOid if one was set.
 */
package admob

import analytics.AdEventLogger
import android.app.Activity
import app.ad.callback.FullscreenAdCallback
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.kk.adpack.config.AdUnit
import ads.AdConfig2

class AdMobInterstitial(
    private val interstitialAd: InterstitialAd,
    oid: String,
    adUnit: AdUnit
) : AdConfig2(interstitialAd, oid, adUnit) {

    /**
     * When set, revenue reports use this oid instead of getOid(); while null, the unit's own oid
     * is used.
     */
    private var delegateOid: String? = null

    override fun setDelegateOid(delegateOid: String) {
        this.delegateOid = delegateOid
    }

    override fun show(activity: Activity, callback: FullscreenAdCallback) {
        interstitialAd.fullScreenContentCallback = FullScreenCallbackAdapter(callback)
        interstitialAd.setOnPaidEventListener {
            AdEventLogger.reportPaidEvent(
                delegateOid ?: getOid(), it,
                0,
                interstitialAd.adUnitId,
                AdEventLogger.getSourceName(interstitialAd.responseInfo.mediationAdapterClassName)
            )
        }
        // Both listeners are attached before show, so events fired during display reach them.
        interstitialAd.show(activity)
    }

    internal class FullScreenCallbackAdapter(private val callback: FullscreenAdCallback) :
        FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            callback.onAdClosed()
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            callback.onAdFailedToShow(adError.message)
        }

        override fun onAdShowedFullScreenContent() {
            callback.onAdShowed()
        }
    }
}
