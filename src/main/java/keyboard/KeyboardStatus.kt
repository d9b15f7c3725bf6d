// The keyboard setup status. needsSetup is true while the app's keyboard is not enabled in
// the system settings or not the current input method.
package keyboard

import android.content.Context
import tk.ActivateChecker

object KeyboardStatus {

    @JvmStatic
    fun needsSetup(context: Context): Boolean = ActivateChecker.needsActivation(context)
}
