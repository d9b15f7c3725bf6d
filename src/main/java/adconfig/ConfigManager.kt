package adconfig

import android.os.SystemClock
import config.ConfigStore

/**
 * The interstitial gate, set by remote config: an oid listed in "interstitial_blocked_oids"
 * (comma-separated) never loads or shows, and after an interstitial is shown the others wait
 * "interstitial_interval_seconds" before the next load or show.
 */
object ConfigManager {
    private var lastShowAt: Long? = null

    private fun intervalMs(): Long =
        (ConfigStore.getInstance().getString("interstitial_interval_seconds").toLongOrNull() ?: 0L) * 1000L

    private fun isBlocked(oid: String): Boolean =
        ConfigStore.getInstance().getString("interstitial_blocked_oids").split(',').any { it.trim() == oid }

    fun isAllowed(oid: String): Boolean {
        if (isBlocked(oid)) return false
        val last = lastShowAt ?: return true
        val interval = intervalMs()
        return interval <= 0 || SystemClock.elapsedRealtime() - last >= interval
    }

    /** A request that finds an ad ready and passes the gate starts a show: the interval restarts. */
    fun recordShowRequest(oid: String, ready: Boolean) {
        if (ready && isAllowed(oid)) {
            lastShowAt = SystemClock.elapsedRealtime()
        }
    }
}
