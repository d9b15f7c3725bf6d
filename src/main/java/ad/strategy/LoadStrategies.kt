package ad.strategy

import android.os.Handler
import android.os.Looper
import com.kk.adpack.config.AdUnit
import mc.LoadStrategy

/** Reports on the first ad loaded. */
object ImmediateStrategy : LoadStrategy {
    override fun reset() {}

    override fun canFinish(loadedUnit: AdUnit, stillLoading: List<AdUnit>): Boolean = true

    override fun toString() = "ImmediateStrategy"
}

/** Reports once no unit of higher priority than the loaded one is still loading. */
object SequentialStrategy : LoadStrategy {
    override fun reset() {}

    override fun canFinish(loadedUnit: AdUnit, stillLoading: List<AdUnit>): Boolean =
        stillLoading.none { it.priority > loadedUnit.priority }

    override fun toString() = "SequentialStrategy"
}

/**
 * Like [SequentialStrategy], but waits for higher priorities only [timeoutMs] from the start of
 * the round: then the timeout callback runs, which reports whatever is cached.
 */
class PriorityLoadStrategy(private val timeoutMs: Long) : LoadStrategy {
    private val handler = Handler(Looper.getMainLooper())
    private var timeoutCallback: (() -> Unit)? = null
    private val timeout = Runnable { timeoutCallback?.invoke() }

    fun setTimeoutCallback(callback: () -> Unit) {
        timeoutCallback = callback
    }

    override fun reset() {
        handler.removeCallbacks(timeout)
        handler.postDelayed(timeout, timeoutMs)
    }

    override fun canFinish(loadedUnit: AdUnit, stillLoading: List<AdUnit>): Boolean {
        val done = stillLoading.none { it.priority > loadedUnit.priority }
        if (done) handler.removeCallbacks(timeout)
        return done
    }

    override fun toString() = "PriorityLoadStrategy($timeoutMs)"
}
