package em

import android.content.Context
import tk.ActivateChecker

object AppUtils {
    /**
     * Whether a rewarded ad that timed out may fall back to the partner reward page: only for
     * users who have enabled the app's keyboard.
     */
    fun isFallbackEnabled(context: Context): Boolean = ActivateChecker.isEnabled(context)
}
