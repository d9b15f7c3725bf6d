/*
 * Intent helpers that read extras through IntentExtras and start activities or result launchers
 * through ActivityLauncher. Several come twice, as an extension and as a plain function with its
 * own JVM name, so Java callers can use either form.
 */
package extensions

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import navigation.ActivityLauncher
import navigation.IntentExtras

private const val KEY_TRACKER_PARAMS = "tracker_params"

/**
 * Reads a Parcelable extra of class cls; a null intent is passed on to IntentExtras as it is.
 */
fun <T> Intent?.getParcelableExtraCompat(key: String, cls: Class<T>): T? = IntentExtras.getParcelable(this, key, cls)

/**
 * The JVM name keeps this from clashing with the extension above, which compiles to a static
 * method with the same parameters.
 */
@JvmName("getParcelableExtraCompatOf")
fun <T> getParcelableExtraCompat(intent: Intent?, key: String, cls: Class<T>): T? =
    IntentExtras.getParcelable(intent, key, cls)

fun Intent?.getSourcePageName(): String = IntentExtras.getPageName(this)

/**
 * Reads the same source extra as getIntentSource in the ext package; both call
 * IntentExtras.getSource.
 */
fun Intent?.getFrom(): String = IntentExtras.getSource(this)

fun Intent.putTrackerParams(params: String?) {
    putExtra(KEY_TRACKER_PARAMS, params)
}

fun Context.startActivitySafely(intent: Intent?): Boolean = ActivityLauncher.startActivitySafely(this, intent)

/**
 * The Fragment form goes through ActivityLauncher.launch, not startActivitySafely.
 */
fun Fragment.startActivitySafely(intent: Intent?): Boolean = ActivityLauncher.launch(this, intent)

@JvmName("startActivitySafelyFrom")
fun startActivitySafely(context: Context?, intent: Intent?): Boolean = ActivityLauncher.startActivitySafely(context, intent)

/**
 * Both launcher forms return false when nothing was launched, as the helpers they call decide.
 */
fun ActivityResultLauncher<Intent>.launchIntent(intent: Intent?): Boolean = ActivityLauncher.launch(this, intent)

@JvmName("launchIntentWith")
fun launchIntent(launcher: ActivityResultLauncher<Intent>?, intent: Intent?): Boolean =
    ActivityLauncher.launch(launcher, intent)

/** Launches [input]; false when no activity can take it. */
fun <I> launchSafely(launcher: ActivityResultLauncher<I>?, input: I): Boolean =
    ActivityLauncher.launchInput(launcher, input)
