/*
 * Logs the load result of a MAX rewarded ad, tagged with the oid. The display, click, hide and
 * reward events are left empty, so a subclass overrides only the ones it needs.
 */
package adlistener

import app.ad.core.AdLogger
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener

/** Logs the load events of a MAX rewarded ad loaded for [unitId] (the oid). */
open class RewardedLoadListener(val unitId: String) : MaxRewardedAdListener {
    override fun onAdLoaded(ad: MaxAd) {
        AdLogger.verbose { "$unitId MAX rewarded loaded $ad" }
    }

    /**
     * The log uses unitId, the oid, rather than the SDK's adUnitId.
     */
    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        AdLogger.warn { "$unitId MAX rewarded load failed: ${error.message}" }
    }

    override fun onAdDisplayed(ad: MaxAd) {}

    override fun onAdHidden(ad: MaxAd) {}

    override fun onAdClicked(ad: MaxAd) {}

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}

    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {}
}
