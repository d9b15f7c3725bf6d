package keyboard

import android.content.Context
import tk.ActivateChecker

/**
 * The keyboard's setup state for the app's settings page. Its caller reads [isEnabled] as "setup
 * is still needed" (GUIDE: names read inverted are kept): true while the app's keyboard is not
 * enabled or not the one in use.
 */
class KeyboardHelper private constructor() {

    fun isEnabled(context: Context): Boolean = ActivateChecker.isActivate(context)

    companion object {
        private val instance = KeyboardHelper()

        @JvmStatic
        fun get() = instance
    }
}
