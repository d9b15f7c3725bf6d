package com.bralerix.app.splash

import android.content.Intent

/**
 * Tells launches from inside the app (a screen forwarded by the main screen) from launches by the
 * user or a notification, so that such a launch is not treated as a new app start.
 */
object SplashController {
    const val EXTRA_IN_APP_LAUNCH = "extra_in_app_launch"

    /** True from a marked launch until the main screen shows again. */
    var isInAppLaunchPending = false
        private set

    fun markIntent(intent: Intent) {
        intent.putExtra(EXTRA_IN_APP_LAUNCH, true)
        isInAppLaunchPending = true
    }

    fun clear() {
        isInAppLaunchPending = false
    }
}
