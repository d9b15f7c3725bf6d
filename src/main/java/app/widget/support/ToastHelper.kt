/*
 * Shows a toast from a string resource through AppContextHolder's context, with the short duration
 * by default.
 */
package app.widget.support

import android.widget.Toast
import appcontext.AppContextHolder

/**
 * =========================================================================================
 * 🧠 ToastHelper
 * -----------------------------------------------------------------------------------------
 *  - Show toast with application context (safe)
 * =========================================================================================
 */
object ToastHelper {

    fun showToast(messageResId: Int, duration: Int = Toast.LENGTH_SHORT) {
        try {
            // Any exception from making or showing the toast is swallowed, so callers get no
            // signal of failure.
            Toast.makeText(AppContextHolder.context(), messageResId, duration).show()
        } catch (_: Exception) { }
    }
}
