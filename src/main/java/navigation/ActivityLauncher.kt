/*
 * Every screen start in the app goes through launch or launchForResult, and each returns whether
 * the start happened. Each path first checks its inputs, then runs the real start inside tryStart.
 * tryStart turns ActivityNotFoundException into a logged warning and false.
 */
package navigation

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment

/**
 * Starts screens without crashing: a null intent, a detached fragment, or an intent no activity
 * can take only logs and returns false. Every name below starts the intent the same way.
 */
object ActivityLauncher {
    private const val TAG = "ActivityLauncher"
    /**
     * Every launchForResult call passes this one code, so a fragment cannot tell two such launches
     * apart by it.
     */
    private const val REQUEST_CODE = 0x1234

    /** From a non-activity Context the screen needs a task of its own. */
    @JvmStatic
    fun launch(context: Context?, intent: Intent?): Boolean {
        if (context == null || intent == null) return false
        // The flag is added to the caller's Intent object itself, so it stays on that intent if
        // the caller reuses it.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return tryStart(intent) { context.startActivity(intent) }
    }

    @JvmStatic
    fun launch(fragment: Fragment, intent: Intent?): Boolean {
        // A fragment not added to an activity returns false without trying, since it has no
        // activity to start from.
        if (intent == null || !fragment.isAdded) return false
        return tryStart(intent) { fragment.startActivity(intent) }
    }

    @JvmStatic
    fun launch(launcher: ActivityResultLauncher<Intent>?, intent: Intent?): Boolean {
        if (intent == null) return false
        return launchInput(launcher, intent)
    }

    @JvmStatic
    fun <I> launchInput(launcher: ActivityResultLauncher<I>?, input: I): Boolean {
        if (launcher == null) return false
        return tryStart(input) { launcher.launch(input) }
    }

    @JvmStatic
    fun start(context: Context?, intent: Intent?): Boolean = launch(context, intent)

    @JvmStatic
    fun start(fragment: Fragment, intent: Intent?): Boolean = launch(fragment, intent)

    @JvmStatic
    fun start(launcher: ActivityResultLauncher<Intent>?, intent: Intent?): Boolean = launch(launcher, intent)

    @JvmStatic
    fun startActivity(context: Context?, intent: Intent?): Boolean = launch(context, intent)

    @JvmStatic
    fun startActivity(fragment: Fragment, intent: Intent?): Boolean = launch(fragment, intent)

    @JvmStatic
    fun startActivitySafely(context: Context?, intent: Intent?): Boolean = launch(context, intent)

    @JvmStatic
    fun launchFromActivity(activity: Activity?, intent: Intent?): Boolean = launch(activity, intent)

    @JvmStatic
    fun launchFromFragment(fragment: Fragment, intent: Intent?): Boolean = launch(fragment, intent)

    /** The result comes back to the fragment's onActivityResult. */
    @JvmStatic
    fun launchForResult(fragment: Fragment, intent: Intent?): Boolean {
        if (intent == null || !fragment.isAdded) return false
        @Suppress("DEPRECATION")
        return tryStart(intent) { fragment.startActivityForResult(intent, REQUEST_CODE) }
    }

    /**
     * Only ActivityNotFoundException is caught; any other exception thrown by start reaches the
     * caller. Being inline, start runs in the caller's frame with no lambda object.
     */
    private inline fun tryStart(what: Any?, start: () -> Unit): Boolean = try {
        start()
        true
    } catch (e: ActivityNotFoundException) {
        Log.w(TAG, "No activity for $what", e)
        false
    }
}
