/*
 * Runs a task once, the next time the calling thread's queue goes idle; returning false
 * unregisters the handler.
 */
package app.core.log

import android.os.Looper

fun runWhenIdle(task: () -> Unit) {
    Looper.myQueue().addIdleHandler { task.runOnceIdle() }
}

private fun (() -> Unit).runOnceIdle(): Boolean {
    invoke()
    return false
}
