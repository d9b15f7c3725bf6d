package app.core.log

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * The default confirm action of the permission rationale dialog: the permission was refused
 * before, so the user is sent to this app's page in the system settings to grant it there.
 */
object RationaleHandler {
    fun onConfirm(activity: Activity) {
        // A device without that settings screen leaves the call without effect.
        try {
            activity.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(Uri.fromParts("package", activity.packageName, null))
            )
        } catch (e: Exception) {
            // Do nothing
        }
    }
}
