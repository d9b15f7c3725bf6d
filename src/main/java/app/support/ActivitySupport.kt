package app.support

import android.app.Activity

/**
 * Process-wide support that must be in place before any screen runs. There is no Application
 * class, so BasicActivity.onCreate calls this for every activity; each step installs itself once.
 */
object ActivitySupport {
    @JvmStatic
    fun install(@Suppress("UNUSED_PARAMETER") activity: Activity) {
        // Hooks the main thread's message handler; later calls return at once.
        HandlerCallbackInstaller.installCallback()
    }
}
