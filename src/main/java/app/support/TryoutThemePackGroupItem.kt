package app.support

import android.os.Handler
import android.os.Message

/**
 * The callback [HandlerCallbackInstaller] puts on ActivityThread's main handler. Before the
 * messages whose handling waits for pending SharedPreferences writes (QueuedWork.waitToFinish),
 * it drops those writes' finishers through [QueuedWorkCleaner], so the main thread does not block
 * on disk and cause an ANR. It returns false, so the system still handles every message.
 */
class TryoutThemePackGroupItem : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            STOP_ACTIVITY_SHOW, STOP_ACTIVITY_HIDE, SERVICE_ARGS, STOP_SERVICE, SLEEPING ->
                QueuedWorkCleaner.clearPendingWork(msg.what.toString())
        }
        return false
    }

    private companion object {
        // Message codes of ActivityThread.H.
        const val STOP_ACTIVITY_SHOW = 103
        const val STOP_ACTIVITY_HIDE = 104
        const val SERVICE_ARGS = 115
        const val STOP_SERVICE = 116
        const val SLEEPING = 137
    }
}
