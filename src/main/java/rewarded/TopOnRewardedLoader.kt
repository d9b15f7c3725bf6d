/*
 * Loads a TopOn rewarded video and wraps it for showing. The loader creates an ATRewardVideoAd for
 * the placement and starts the load. It turns the result into notifyLoaded with a TopOnRewardedAd,
 * or into notifyFailed with the platform message. When showing, TopOnRewardedAd sets a new
 * listener that maps play start, reward, close and play failure onto the full-screen callback,
 * then shows the ad only if it is ready. RewardListener gives both stages empty defaults, so each
 * overrides just the events it needs.
 */
package rewarded

import android.app.Activity
import ads.AdConfig2
import app.ad.callback.AdUnitListener
import app.ad.callback.FullscreenAdCallback
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATShowConfig
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener
import com.kk.adpack.config.AdUnit
import topon.TopOnConfig
import topon.TopOnLoader

internal class TopOnRewardedLoader(oid: String, adUnit: AdUnit, adUnitListener: AdUnitListener) :
    TopOnLoader(oid, adUnit, adUnitListener) {

    override fun load(activity: Activity) {
        super.load(activity)
        val ad = ATRewardVideoAd(activity, placementId)
        ad.setAdListener(object : RewardListener() {
            override fun onRewardedVideoAdLoaded() {
                notifyLoaded(TopOnRewardedAd(ad, oid, adUnit))
            }

            override fun onRewardedVideoAdFailed(adError: AdError?) {
                // A null error reports an empty message.
                notifyFailed(adError?.platformMSG.orEmpty())
            }
        })
        ad.load()
    }

    /** Every event ignored unless overridden. */
    internal open class RewardListener : ATRewardVideoListener {
        override fun onRewardedVideoAdLoaded() {}
        override fun onRewardedVideoAdFailed(adError: AdError?) {}
        override fun onRewardedVideoAdPlayStart(adInfo: ATAdInfo?) {}
        override fun onRewardedVideoAdPlayEnd(adInfo: ATAdInfo?) {}
        override fun onRewardedVideoAdPlayFailed(adError: AdError?, adInfo: ATAdInfo?) {}
        override fun onRewardedVideoAdClosed(adInfo: ATAdInfo?) {}
        override fun onRewardedVideoAdPlayClicked(adInfo: ATAdInfo?) {}
        override fun onReward(adInfo: ATAdInfo?) {}
    }
}

/** A loaded TopOn rewarded video; the reward reaches the callback as onAdLoaded, before the close. */
class TopOnRewardedAd(private val rewardVideoAd: ATRewardVideoAd, oid: String, adUnit: AdUnit) :
    AdConfig2(rewardVideoAd, oid, adUnit) {

    override fun show(activity: Activity, callback: FullscreenAdCallback) {
        // This listener is set on the same ad object that was loaded, taking the place of the one
        // set at load time.
        rewardVideoAd.setAdListener(object : TopOnRewardedLoader.RewardListener() {
            override fun onRewardedVideoAdPlayStart(adInfo: ATAdInfo?) = callback.onAdShowed()
            override fun onReward(adInfo: ATAdInfo?) = callback.onAdLoaded()
            override fun onRewardedVideoAdClosed(adInfo: ATAdInfo?) = callback.onAdClosed()
            override fun onRewardedVideoAdPlayFailed(adError: AdError?, adInfo: ATAdInfo?) =
                callback.onAdFailedToShow(adError?.platformMSG.orEmpty())
        })
        rewardVideoAd.setAdRevenueListener { TopOnConfig.reportRevenue(oid, it) }
        // The listeners are attached before the readiness check, but an ad that is not ready fails
        // through the callback at once, and show is never called.
        if (!rewardVideoAd.isAdReady) {
            callback.onAdFailedToShow("Ad is not ready")
            return
        }
        // The unit's scenarioId is passed with the show call through ATShowConfig.
        rewardVideoAd.show(activity, ATShowConfig.Builder().scenarioId(adUnit.scenarioId).build())
    }
}
