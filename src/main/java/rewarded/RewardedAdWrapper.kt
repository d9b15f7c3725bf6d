/*
 * Wires an AdMob rewarded ad to the shared full-screen callback adapter and to paid-event
 * reporting, then shows it.
 */
package rewarded

import admob.AdMobInterstitial
import analytics.AdEventLogger
import android.app.Activity
import ads.AdConfig2
import app.ad.callback.FullscreenAdCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.kk.adpack.config.AdUnit

/** A loaded AdMob rewarded ad; the reward reaches the callback as onAdLoaded, before the close. */
class RewardedAdWrapper(private val rewardedAd: RewardedAd, oid: String, adUnit: AdUnit) : AdConfig2(rewardedAd, oid, adUnit) {

    override fun show(activity: Activity, callback: FullscreenAdCallback) {
        // Both listeners are set before show, so they are in place for this showing. Paid events
        // carry the oid, the constant 2, the unit id and the source name derived from the
        // mediation adapter class.
        rewardedAd.fullScreenContentCallback = AdMobInterstitial.FullScreenCallbackAdapter(callback)
        rewardedAd.setOnPaidEventListener {
            AdEventLogger.reportPaidEvent(
                oid, it, 2, rewardedAd.adUnitId,
                AdEventLogger.getSourceName(rewardedAd.responseInfo.mediationAdapterClassName)
            )
        }
        rewardedAd.show(activity) { callback.onAdLoaded() }
    }
}
