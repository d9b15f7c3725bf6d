package tk

import android.content.Context
import android.provider.Settings
import android.view.inputmethod.InputMethodManager

/**
 * Whether the app's keyboard still has to be activated, so that the activation prompt is needed.
 */
object ActivateChecker {

    /** True while the keyboard is not enabled among the input methods or not the one in use. */
    @JvmStatic
    fun needsActivation(context: Context): Boolean = !isEnabled(context) || !isSelected(context)

    fun isEnabled(context: Context): Boolean {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return false
        return imm.enabledInputMethodList.any { it.packageName == context.packageName }
    }

    fun isSelected(context: Context): Boolean {
        val current = Settings.Secure.getString(context.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD)
        return current?.startsWith(context.packageName + "/") == true
    }
}
