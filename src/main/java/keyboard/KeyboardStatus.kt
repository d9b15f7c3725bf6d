// The keyboard setup status. Its callers read isEnabled as "setup is still
// needed" (GUIDE: names read inverted are kept): true while the app's keyboard is not enabled in
// the system settings or not the current input method.
package keyboard

import android.content.Context
import tk.ActivateChecker

object KeyboardStatus {

    @JvmStatic
    fun isEnabled(context: Context): Boolean = ActivateChecker.isActivate(context)
}
