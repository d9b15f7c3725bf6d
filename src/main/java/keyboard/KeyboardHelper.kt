package keyboard

import android.content.Context
import tk.ActivateChecker

/**
 * The keyboard's setup state for the app's settings page: [needsSetup] is true while the app's
 * keyboard is not enabled or not the one in use.
 */
class KeyboardHelper private constructor() {

    fun needsSetup(context: Context): Boolean = ActivateChecker.needsActivation(context)

    companion object {
        private val instance = KeyboardHelper()

        @JvmStatic
        fun get() = instance
    }
}
