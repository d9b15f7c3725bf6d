package keyboard

import android.content.Context
import tk.ActivateChecker

/**
 * Keyboard setup state for the try-out screen: [needsSetup] is true while the app's keyboard is
 * not enabled or not the one in use.
 */
object KeyboardSetupChecker {

    @JvmStatic
    fun needsSetup(context: Context): Boolean = ActivateChecker.needsActivation(context)
}
