/*
 * Builds mail and web intents and starts them through ActivityLauncher.startActivitySafely,
 * returning its Boolean result.
 */
package extensions

import android.content.Context
import android.content.Intent
import android.net.Uri
import navigation.ActivityLauncher

object ActivityUtils {
    /** Opens the user's mail app with [email] as recipient and [subject] filled in. */
    @JvmStatic
    fun sendEmail(context: Context, email: String, subject: String): Boolean {
        // ACTION_SENDTO with a bare mailto: uri offers only mail apps; EXTRA_EMAIL takes an array
        // of addresses.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
            .putExtra(Intent.EXTRA_SUBJECT, subject)
        return ActivityLauncher.startActivitySafely(context, intent)
    }

    /**
     * Opens url with ACTION_VIEW in whatever app handles it.
     */
    @JvmStatic
    fun openBrowser(context: Context, url: String): Boolean =
        ActivityLauncher.startActivitySafely(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}
