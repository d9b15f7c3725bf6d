package navigation

import android.content.Intent
import appcontext.AppContextHolder
import com.android.inputmethod.latin.LatinIME
import com.bralerix.app.main.MainActivity
import com.bralerix.app.splash.SplashArgs

/**
 * Opens an app page from the keyboard: the page starts in a new task (the keyboard has no
 * activity), marked with where in the keyboard it came from, and the keyboard may be hidden.
 */
object NavigationRouter {

    private fun start(vararg intents: Intent): Boolean {
        val context = AppContextHolder.getContext()
        intents.first().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return runCatching { context.startActivities(arrayOf(*intents)) }.isSuccess
    }

    private fun hideKeyboard() {
        LatinIME.getInstance()?.hideWindow()
    }

    /**
     * Opens [intent] above the main screen at the tabs [args] names, so back leads there;
     * [hideKeyboard] hides the keyboard after.
     */
    @JvmStatic
    fun navigate(intent: Intent, args: SplashArgs, hideKeyboard: Boolean) {
        val context = AppContextHolder.getContext()
        val main = MainActivity.newIntent(context, args.mainTab, args.childTab.takeIf { it >= 0 })
        IntentExtras.putSource(main, args.launcherType)
        IntentExtras.putSource(intent, args.reportOpenType)
        start(main, intent)
        if (hideKeyboard) hideKeyboard()
    }

    @JvmStatic
    fun navigateTo(intent: Intent, args: SplashArgs) = navigate(intent, args, false)

    /** Opens [intent] as the keyboard page [page] (a "menu_" source), reported as coming [from]. */
    @JvmStatic
    fun openPage(intent: Intent, from: String, page: String, hideKeyboard: Boolean) {
        IntentExtras.putSource(intent, page)
        intent.putExtra(EXTRA_FROM, from)
        start(intent)
        if (hideKeyboard) hideKeyboard()
    }

    /** Routing is on: a page opened from the keyboard goes through the main screen ("key_intent"). */
    @JvmStatic
    fun isEnabled(): Boolean = true

    /**
     * Starts [intent] in a new task, reported as opened at [source] from the keyboard spot [from];
     * [clearTop] brings an open main screen forward; [routed] tells whether [intent] carries the page
     * in "key_intent".
     */
    @JvmStatic
    fun navigate(intent: Intent, source: String, from: String, clearTop: Boolean, routed: Boolean) {
        if (clearTop) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        if (!routed) IntentExtras.putSource(intent, source)
        intent.putExtra(EXTRA_FROM, from)
        start(intent)
    }

    const val EXTRA_FROM = "from"
}
