/*
 * Loads an AppLovin MAX rewarded ad for one ad unit and reports the result through the base
 * loader's notify callbacks. The listener is attached before loadAd is called, so neither callback
 * can be missed.
 */
package adloader

import adholder.RewardedAdHolder
import adlistener.RewardedLoadListener
import android.app.Activity
import app.ad.callback.AdUnitListener
import app.ad.core.AdLogger
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxRewardedAd
import com.kk.adpack.config.AdUnit

class RewardedAdLoader(oid: String, adUnit: AdUnit, adUnitListener: AdUnitListener) :
    BaseMaxAdLoader(oid, adUnit, adUnitListener) {

    override fun startLoad(activity: Activity) {
        AdLogger.info { "Max RewardVideo load oid: $oid , adUnit: $adUnit" }
        // The instance obtained here is the same one that the holder later wraps through
        // this@apply.
        MaxRewardedAd.getInstance(adUnit.value, activity).apply {
            setListener(object : RewardedLoadListener(oid) {
                override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                    super.onAdLoadFailed(adUnitId, error)
                    notifyLoadFailed(error.message.orEmpty())
                }

                override fun onAdLoaded(ad: MaxAd) {
                    super.onAdLoaded(ad)
                    // this@apply refers to the rewarded ad instance, not to the anonymous
                    // listener.
                    notifyLoaded(RewardedAdHolder(this@apply, unitId, this@RewardedAdLoader.adUnit))
                }
            })
            loadAd()
        }
    }
}
