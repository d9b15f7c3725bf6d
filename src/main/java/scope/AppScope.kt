package scope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * The process-wide scope of the widget and weather background work (file writes, location and
 * weather requests). It lives as long as the process; one failed job does not cancel the others.
 * Callers launch on it directly (`AppScope.launch {}`) or through [scope].
 */
object AppScope : CoroutineScope {
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.IO

    val scope: CoroutineScope get() = this
}
