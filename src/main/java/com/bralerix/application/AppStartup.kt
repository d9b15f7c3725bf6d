package com.bralerix.application

import android.util.Log
import prefs.PrefsUtils
import tk.Analytics

/**
 * Launch bookkeeping, run by the splash screen on every cold start.
 */
object AppStartup {
    private const val TAG = "AppStartup"
    private const val KEY_LAUNCH_COUNT = "app_launch_count"

    /** How many times the app has been launched, this launch included. */
    var launchCount = 0
        private set

    /** True on the first launch after install. */
    val isFirstLaunch: Boolean
        get() = launchCount == 1

    fun onLaunch() {
        launchCount = PrefsUtils.getInt(KEY_LAUNCH_COUNT, 0) + 1
        PrefsUtils.putInt(KEY_LAUNCH_COUNT, launchCount)
        Log.i(TAG, "onLaunch: count = $launchCount")
        Analytics.getInstance().logEvent(
            if (isFirstLaunch) "app_first_launch" else "app_launch",
            mapOf("count" to launchCount.toString()),
            Analytics.CHANNEL_FIREBASE
        )
    }
}
