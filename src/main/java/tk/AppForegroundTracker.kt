package tk

/**
 * Whether a screen that takes typing in the app's own keyboard (the cool-font try-out page) is
 * started: set on its onStart, cleared on its onStop.
 */
object AppForegroundTracker {
    @Volatile
    private var active = false

    fun setActive(active: Boolean) {
        this.active = active
    }
}
