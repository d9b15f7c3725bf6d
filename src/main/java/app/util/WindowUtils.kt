/*
 * Sets FLAG_SECURE, which blocks screenshots and screen recording of the window, except when
 * DevFlags.DEV is on.
 */
package app.util

import android.view.Window
import android.view.WindowManager
import config.DevFlags

fun Window.setSecureFlag() {
    if (DevFlags.DEV) {
        return
    }
    setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
}
