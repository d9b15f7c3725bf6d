/*
 * Shows a loaded app open ad. Before the ad is shown, its full-screen events are routed to the
 * caller's callback through an adapter, and each paid event is reported with the oid and the ad
 * source name.
 */
package appopen

import admob.AdMobInterstitial
import analytics.AdEventLogger
import android.app.Activity
import ads.AdConfig2
import app.ad.callback.FullscreenAdCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import com.kk.adpack.config.AdUnit

/** A loaded AdMob app open ad. */
class AppOpenAdWrapper(private val appOpenAd: AppOpenAd, oid: String, adUnit: AdUnit) : AdConfig2(appOpenAd, oid, adUnit) {

    override fun show(activity: Activity, callback: FullscreenAdCallback) {
        appOpenAd.fullScreenContentCallback = AdMobInterstitial.FullScreenCallbackAdapter(callback)
        appOpenAd.setOnPaidEventListener {
            AdEventLogger.reportPaidEvent(
                oid, it, 1, appOpenAd.adUnitId,
                AdEventLogger.getSourceName(appOpenAd.responseInfo.mediationAdapterClassName)
            )
        }
        // Both listeners are set before show, so every event of this showing reaches them.
        appOpenAd.show(activity)
    }
}
