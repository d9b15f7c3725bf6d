/*
 * Shows a loaded MAX rewarded ad. At show time it sets a listener built on
 * InterstitialAdWrapper.MaxShowListener with the caller's callback and adds the reward hook. It
 * also sends paid revenue to AdRevenueRouter under the oid.
 */
package adholder

import android.app.Activity
import ads.AdConfig2
import app.ad.callback.FullscreenAdCallback
import app.ad.interstitial.InterstitialAdWrapper
import app.ad.revenue2.AdRevenueRouter
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.kk.adpack.config.AdUnit

/** A loaded MAX rewarded ad; the reward reaches the callback as onAdLoaded, before the close. */
class RewardedAdHolder(
    private val rewardedAd: MaxRewardedAd,
    oid: String,
    adUnit: AdUnit,
) : AdConfig2(rewardedAd, oid, adUnit) {

    override fun show(activity: Activity, callback: FullscreenAdCallback) {
        // An ad that is not ready fails at once, before any listener is set or any show is
        // attempted.
        if (!rewardedAd.isReady) {
            callback.onAdFailedToShow("MAX rewarded ad not ready")
            return
        }
        // Setting the listener here replaces the one used during loading, so the callback of this
        // show hears the ad's events.
        rewardedAd.setListener(object : InterstitialAdWrapper.MaxShowListener(adUnit.value, callback), MaxRewardedAdListener {
            override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
                callback.onAdLoaded()
            }
        })
        rewardedAd.setRevenueListener { AdRevenueRouter.onMaxRevenue(oid, it) }
        rewardedAd.showAd(activity)
    }
}
