package qj

import android.content.Intent
import android.util.Log
import appcontext.AppContextHolder
import tk.Analytics

/**
 * Opens app pages from the keyboard (an input-method context, so always in a new task). Routing is
 * on: a page opened from the keyboard goes through the main screen, which opens it from the
 * "key_intent" pack, so back from it lands in the app.
 */
object NavigationRouter {
    private const val TAG = "NavigationRouter"

    fun isEnabled(): Boolean = true

    /**
     * Starts [intent] from the application context. [source] and [from] name the keyboard spot it
     * came from (logged); clearTop brings an open main screen forward instead of stacking another;
     * routed tells whether [intent] carries the real page in "key_intent".
     */
    fun navigate(intent: Intent, source: String, from: String, clearTop: Boolean, routed: Boolean) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (clearTop) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        try {
            AppContextHolder.getContext().startActivity(intent)
            Analytics.getInstance().logEvent("kb_navigate_$from", 2)
        } catch (e: Exception) {
            Log.w(TAG, "navigate failed (routed=$routed): $e")
        }
    }
}
