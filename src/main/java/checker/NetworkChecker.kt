/*
 * Reports whether the network is up by delegating to NetworkUtil, and checks, shows or hides the
 * soft keyboard. Visibility is read from the root window insets of the given view. Showing asks
 * the input method manager for that view. Hiding uses the activity's focused view, or its decor
 * view when nothing has focus.
 */
package checker

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.core.log.NetworkUtil

/**
 * Whether the network is up, and soft keyboard helpers of the try-out screen: whether it shows for a
 * view, showing and hiding it.
 */
object NetworkChecker {

    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean = NetworkUtil.isNetworkConnected(context)

    @JvmStatic
    fun isUnavailable(context: Context): Boolean = !isNetworkConnected(context)

    @JvmStatic
    fun isDisconnected(context: Context): Boolean = isUnavailable(context)

    @JvmStatic
    fun isKeyboardShowing(context: Context, view: View): Boolean {
        // A view that is not attached to a window has no root insets, so it is reported as not
        // showing.
        val insets = ViewCompat.getRootWindowInsets(view) ?: return false
        return insets.isVisible(WindowInsetsCompat.Type.ime())
    }

    @JvmStatic
    fun isInputShowing(context: Context, view: View): Boolean = isKeyboardShowing(context, view)

    @JvmStatic
    fun showKeyboard(context: Context, view: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hideKeyboard(context: Context) {
        // A context that is not an activity gives no window to hide the keyboard from, so the call
        // does nothing.
        val activity = context as? Activity ?: return
        val view = activity.currentFocus ?: activity.window?.decorView ?: return
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
