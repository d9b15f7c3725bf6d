package support

import android.content.Context
import app.widget.support.ReceiverRegistry
import java.util.concurrent.atomic.AtomicInteger

/**
 * Keeps the minute tick going for the clock widgets. state() is 0 until start has run; level() is
 * the number of clock widgets drawn so far. While it is above 0, each draw makes sure the tick
 * receiver is registered (the app's process may have been restarted since).
 */
object WidgetSupport {
    private val state = AtomicInteger(0)
    private val level = AtomicInteger(0)

    fun state(): Int = state.get()

    fun level(): Int = level.get()

    fun start(context: Context?) {
        ReceiverRegistry.registerWidgetReceiver()
        state.set(1)
    }

    fun update(context: Context, level: Int) {
        if (level > 0) ReceiverRegistry.registerWidgetReceiver()
    }

    /** A clock widget drew for the first time. */
    fun onFirstDraw() {
        level.incrementAndGet()
    }
}
