package analytics

import android.app.Activity
import android.os.SystemClock
import tk.Analytics

/**
 * Page timing and event extras. onTrackPageStart notes when a page became visible;
 * onTrackPageEnd reports "<page>_duration" with the time on the page in ms and the extras.
 */
object AnalyticsEvents {

    private val pageStarts = HashMap<String, Long>()

    /** Collects event extras as text; a null value is left out. */
    class ClipboardBuilder {
        private val values = LinkedHashMap<String, String>()

        fun put(key: String, value: Any?): ClipboardBuilder {
            if (value != null) {
                values[key] = value.toString()
            }
            return this
        }

        fun build(): Map<String, String> = LinkedHashMap(values)
    }

    @JvmStatic
    fun newExtra() = ClipboardBuilder()

    @JvmStatic
    fun newBuilder() = ClipboardBuilder()

    @JvmStatic
    fun builder() = ClipboardBuilder()

    @JvmStatic
    fun onTrackPageStart(activity: Activity, page: String) {
        synchronized(pageStarts) {
            pageStarts[keyOf(activity, page)] = SystemClock.elapsedRealtime()
        }
    }

    /**
     * Reports the stay that onTrackPageStart began; without a start nothing is reported. With
     * ignoreShortStay, stays under one second are dropped.
     */
    @JvmStatic
    fun onTrackPageEnd(activity: Activity, page: String, extra: ClipboardBuilder?, ignoreShortStay: Boolean) {
        val start = synchronized(pageStarts) { pageStarts.remove(keyOf(activity, page)) } ?: return
        val duration = SystemClock.elapsedRealtime() - start
        if (ignoreShortStay && duration < 1000) {
            return
        }
        val params = (extra ?: ClipboardBuilder()).put("duration", duration).build()
        Analytics.get().logEvent("${page}_duration", params, Analytics.CHANNEL_FIREBASE)
    }

    private fun keyOf(activity: Activity, page: String) = "${System.identityHashCode(activity)}:$page"
}
