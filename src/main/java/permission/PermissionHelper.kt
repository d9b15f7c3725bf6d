package permission

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * The shortcut permission: some launchers (Xiaomi, vivo) add home-screen shortcuts only for apps
 * the user has allowed to, on the app's page of the system settings.
 */
object PermissionHelper {

    /** Opens the app's page of the system settings; false when the device has no such page. */
    fun openSettings(activity: Activity): Boolean {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .setData(Uri.fromParts("package", activity.packageName, null))
        return try {
            activity.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    fun requestPermission(activity: Activity): Boolean = openSettings(activity)
}
