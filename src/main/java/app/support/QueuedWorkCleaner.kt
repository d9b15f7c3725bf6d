package app.support

import android.annotation.SuppressLint
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * 清理掉系统队列任务
 */
object QueuedWorkCleaner {
    /**
     * Null when the field could not be read or did not hold a ConcurrentLinkedQueue; clearing is
     * then a no-op.
     */
    private var pendingWork: ConcurrentLinkedQueue<*>? = null
    private var loaded = false

    @SuppressLint("PrivateApi")
    private fun loadPendingWork() {
        try {
            val queueWorkClass = Class.forName("android.app.QueuedWork")
            val pendingWorkFiled = queueWorkClass.getDeclaredField("sPendingWorkFinishers")
            pendingWorkFiled.isAccessible = true
            val pp = pendingWorkFiled.get(null)
            pendingWork = if (pp is ConcurrentLinkedQueue<*>) pp else null
            loaded = true
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            loaded = false
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
            loaded = false
        } catch (e: Throwable) {
            e.printStackTrace()
            loaded = false
        }
    }

    fun clearPendingWork(@Suppress("UNUSED_PARAMETER") logFFix: String) {
        // The lookup is retried on every call until one succeeds; after that, the cached reference
        // is reused.
        if (!loaded) loadPendingWork()

        pendingWork?.clear()
    }
}
