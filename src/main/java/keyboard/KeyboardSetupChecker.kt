package keyboard

import android.content.Context
import tk.ActivateChecker

/**
 * Keyboard setup state for the try-out screen. Its callers read [isKeyboardSetUp] as "setup is
 * still needed": true while the app's keyboard is not enabled or not the one in use.
 */
object KeyboardSetupChecker {

    @JvmStatic
    fun isKeyboardSetUp(context: Context): Boolean = ActivateChecker.isActivate(context)
}
