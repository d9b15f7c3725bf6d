/*
 * A listener that tracks whether a reward was earned during the current showing. The flag is
 * cleared when the ad shows and set when a reward arrives, so isRewardEarned can be read at close.
 * Subclasses must call super on both callbacks or the flag goes stale.
 */
package com.bralerix.app.ad

import app.ad.callback.OidAdListener
import android.util.Log
import androidx.annotation.CallSuper
import app.core.log.LogUtil

open class RewardAdListener : OidAdListener {

    private var rewardEarned = false

    @CallSuper
    override fun onAdShowed(oid: String) {
        // Cleared here so a reward from an earlier showing does not count for this one.
        rewardEarned = false
        if (LogUtil.isLogEnabled) {
            Log.d(LogUtil.logTag, "onAdShowed rewardEarned ${isRewardEarned()}")
        }
    }

    @CallSuper
    override fun onRewardEarned(oid: String) {
        rewardEarned = true
        if (LogUtil.isLogEnabled) {
            Log.d(LogUtil.logTag, "onRewardEarned rewardEarned ${isRewardEarned()}")
        }
    }

    fun isRewardEarned(): Boolean {
        return rewardEarned
    }

    /**
     * Closing does not clear the flag, so it stays readable until the next show.
     */
    override fun onAdClosed(oid: String) {
        if (LogUtil.isLogEnabled) {
            Log.d(LogUtil.logTag, "onAdClosed rewardEarned ${isRewardEarned()}")
        }
    }

}
