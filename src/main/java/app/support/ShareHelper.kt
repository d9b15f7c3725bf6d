package app.support

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.util.Log

/** Shares plain text through the system share sheet. */
object ShareHelper {
    private const val TAG = "ShareHelper"

    /** Returns false when no app can take the text. */
    fun share(activity: Activity, text: String): Boolean {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        return try {
            activity.startActivity(Intent.createChooser(send, null))
            true
        } catch (e: ActivityNotFoundException) {
            Log.w(TAG, "share: no app takes text", e)
            false
        }
    }

    fun shareText(activity: Activity, text: String): Boolean = share(activity, text)
}
