/*
 * Keeps the remotely fetched reward config in LiveData and uses it to gate and launch the partner
 * web page. fetchRewardConfig must run first: until it stores a value, getRewardTimeout returns 0,
 * isRewardEnabled returns false and openRewardPage does nothing.
 */
package com.bralerix.appluck

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralerix.app.track.TrackSpec
import com.bralerix.appluck.data.AppLuckRewardTimeoutConfig
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import extensions.launchIntent
import remote.RewardConfigRepository

object AppluckRewardManager {

    private val rewardConfigData = MutableLiveData<AppLuckRewardTimeoutConfig>()
    private val rewardConfig: LiveData<AppLuckRewardTimeoutConfig> = rewardConfigData

    suspend fun fetchRewardConfig(refresh: Boolean = false) {
        // A config that is already cached is reused unless refresh is true.
        if (refresh || rewardConfigData.value == null) {
            // LiveData's setValue must run on the main thread, so callers need a main-dispatcher
            // coroutine.
            rewardConfigData.value = RewardConfigRepository.requestRewardConfig()
        }
    }

    fun getRewardTimeout(): Long = rewardConfigData.value?.timeout ?: 0

    fun isRewardEnabled(): Boolean = rewardConfigData.value?.enable == true

    fun openRewardPage(context: Activity, launcher: ActivityResultLauncher<Intent>?, oid: String,
                       trackSpec: TrackSpec) {
        // With no config or no link it returns before launching, so no enter event is tracked
        // either.
        val value = rewardConfigData.value ?: return
        val link = value.link ?: return
        val title = context.getString(R.string.web_title_appluck)
        val intent = PartnerWebPageActivity.createIntent(context, title, link, value.duration, oid)
        intent.putExtra(PartnerWebPageActivity.EXTRA_REQUEST, PartnerWebPageActivity.REQUEST_REWARD_TIMEOUT)
        // A null launcher skips the launch, but the enter event below is still reported.
        launcher?.launchIntent(intent)
        AppluckTracker.trackEnter(trackSpec)
    }
}
