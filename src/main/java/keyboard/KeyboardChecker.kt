package keyboard

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import app.core.log.NetworkUtil
import app.core.log.getScreenHeight

/**
 * Device-state checks around the keyboard screens: whether the app is in the foreground (the
 * reward fallbacks open a page only then), the network, and the sizes that tell a shown soft
 * keyboard from the system bars.
 */
object KeyboardChecker {

    /** True while one of the app's screens is in the foreground. */
    @JvmStatic
    fun isForeground(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        val pid = Process.myPid()
        return am.runningAppProcesses?.any {
            it.pid == pid && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        } ?: false
    }

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean = NetworkUtil.isNetworkConnected(context)

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.getScreenHeight()

    /** The width the keyboard panel takes: the screen's width. */
    @JvmStatic
    fun getPanelWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /** The height of the system navigation bar; 0 when the device has none. */
    @JvmStatic
    fun getNavigationBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /**
     * The least shrink of the visible area that counts as a shown soft keyboard: anything up to
     * the navigation bar's height is the system bars.
     */
    @JvmStatic
    fun getKeyboardHeight(context: Context): Int = getNavigationBarHeight(context)
}
