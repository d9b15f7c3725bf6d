package keyboardtheme

import android.content.Context
import tk.Analytics

/** Reports a store theme sent to its store page, by where it happened. */
object ThemeReporter {
    fun report(@Suppress("UNUSED_PARAMETER") context: Context, from: String, key: String?, name: String?) {
        Analytics.getInstance().log("theme_gp_click", mapOf("from" to from, "key" to (key ?: ""), "n" to (name ?: "")), 2)
    }
}
