package utils

import android.app.Activity
import android.content.Intent
import android.net.Uri

object LanguageUtils {
    /** Asks the system to uninstall the app of packageName (the user confirms there). */
    @JvmStatic
    fun uninstallPackage(activity: Activity, packageName: String) {
        activity.startActivity(Intent(Intent.ACTION_DELETE, Uri.parse("package:$packageName")))
    }
}
