package com.bralerix.app.data.model.icon

import android.content.pm.ActivityInfo

/**
 * A launcher entry of an installed app: its label and the activity that opens it.
 */
data class AppInfo(
    val appName: String,
    val activityInfo: ActivityInfo
)
