package setup

import android.content.Context
import android.provider.Settings
import android.view.inputmethod.InputMethodManager

/**
 * Whether the app's keyboard still has to be set up, which shows the setup bar: true while the
 * keyboard is not both enabled in the system settings and chosen as the current input method.
 */
object SetupStatus {
    fun needsSetup(context: Context): Boolean {
        val pkg = context.packageName
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        val enabled = imm?.enabledInputMethodList?.any { it.packageName == pkg } == true
        val current = Settings.Secure.getString(context.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD)
        val selected = current?.startsWith("$pkg/") == true
        return !(enabled && selected)
    }
}
