package analytics

import tk.Analytics

/**
 * Milestones of use (install, apply, save, ...). They are queued and sent together by flush() or
 * report(), which the screens call once their own reports are done.
 */
object EventTracker {

    private val pending = ArrayList<String>()

    fun trackInstallSuccess() = enqueue("install_success")

    fun trackApplyComplete() = enqueue("apply_complete")

    fun reportApplyTheme() = enqueue("apply_theme")

    fun reportAdSave() = enqueue("ad_save")

    fun markFontTried() = enqueue("font_tried")

    fun report() = flush()

    /** Sends every queued milestone as "milestone_<name>" and empties the queue. */
    fun flush() {
        val events = synchronized(pending) {
            val copy = ArrayList(pending)
            pending.clear()
            copy
        }
        events.forEach { Analytics.get().logEvent("milestone_$it", Analytics.CHANNEL_FIREBASE) }
    }

    private fun enqueue(name: String) {
        synchronized(pending) { pending.add(name) }
    }
}
