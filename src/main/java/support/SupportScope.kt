package support

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * An app-wide scope for background work that outlives any screen, such as cache refreshes. A
 * failed job does not cancel the others.
 */
object SupportScope {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
}
