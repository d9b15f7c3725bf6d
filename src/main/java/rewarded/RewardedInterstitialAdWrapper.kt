/*
 * Follows the same flow as the AdMob rewarded wrapper, for a rewarded interstitial: it routes
 * content events through the shared adapter, reports paid events, then shows the ad.
 */
package rewarded

import admob.AdMobInterstitial
import analytics.AdEventLogger
import android.app.Activity
import ads.AdConfig2
import app.ad.callback.FullscreenAdCallback
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.kk.adpack.config.AdUnit

/** A loaded AdMob rewarded interstitial; the reward reaches the callback as onAdLoaded. */
class RewardedInterstitialAdWrapper(
    private val rewardedAd: RewardedInterstitialAd,
    oid: String,
    adUnit: AdUnit,
) : AdConfig2(rewardedAd, oid, adUnit) {

    override fun show(activity: Activity, callback: FullscreenAdCallback) {
        rewardedAd.fullScreenContentCallback = AdMobInterstitial.FullScreenCallbackAdapter(callback)
        rewardedAd.setOnPaidEventListener {
            // Passes 3 where the rewarded wrapper passes 2. The source name is derived from the
            // mediation adapter class in the ad's response info.
            AdEventLogger.reportPaidEvent(
                oid, it, 3, rewardedAd.adUnitId,
                AdEventLogger.getSourceName(rewardedAd.responseInfo.mediationAdapterClassName)
            )
        }
        rewardedAd.show(activity) { callback.onAdLoaded() }
    }
}
