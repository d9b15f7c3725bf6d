/*
 * Top-level wrappers that pass each call straight to NetworkChecker: test whether the soft
 * keyboard shows for a view, show it for a view, or hide it for an activity.
 */
package em

import android.app.Activity
import android.content.Context
import android.view.View
import checker.NetworkChecker

/** Soft keyboard helpers of the cool-font try-out screen. */
fun isSoftInputShown(context: Context, view: View): Boolean = NetworkChecker.isKeyboardShowing(context, view)

fun showSoftInput(context: Context, view: View) = NetworkChecker.showKeyboard(context, view)

fun hideSoftInput(activity: Activity) = NetworkChecker.hideKeyboard(activity)
