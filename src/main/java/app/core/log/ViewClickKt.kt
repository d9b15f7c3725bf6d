/*
 * Gives views a throttled click listener. click keeps the time of the last accepted click in a
 * variable its listener captures, and every other function here, ViewClickHelper included, only
 * forwards to click with the same interval.
 */
package app.core.log

import android.os.SystemClock
import android.view.View

/**
 * Default gap between accepted clicks, in milliseconds.
 */
private const val CLICK_MS = 500L

/**
 * Sets a click listener that drops clicks coming within [ms] milliseconds of the last one it let
 * through, so a double tap does not run [action] twice. Replaces any earlier click listener.
 */
fun View.click(ms: Long = CLICK_MS, action: (View) -> Unit) {
    // Each call makes its own counter, so views never share throttling state, and calling again on
    // one view starts fresh; 0 means no click was accepted yet.
    var lastClickTime = 0L
    setOnClickListener {
        // elapsedRealtime only moves forward, so changing the wall clock cannot block or release
        // clicks.
        val now = SystemClock.elapsedRealtime()
        // With ms 500: a click at 1000 is accepted, one at 1300 is dropped (300 < 500), and one at
        // 1500 passes; a dropped click leaves lastClickTime as it was.
        if (lastClickTime == 0L || now - lastClickTime >= ms) {
            lastClickTime = now
            action(it)
        }
    }
}

// Names other callers use for the same listener.
fun View.bindClick(ms: Long = CLICK_MS, action: (View) -> Unit) = click(ms, action)
fun View.clickDelay(ms: Long = CLICK_MS, action: (View) -> Unit) = click(ms, action)
fun View.clickWithLogDefault(ms: Long = CLICK_MS, action: (View) -> Unit) = click(ms, action)
fun View.clickWithThrottling(ms: Long = CLICK_MS, action: (View) -> Unit) = click(ms, action)
fun View.clickWithTrigger(ms: Long = CLICK_MS, action: (View) -> Unit) = click(ms, action)
fun View.clickWithoutLog(ms: Long = CLICK_MS, action: (View) -> Unit) = click(ms, action)
fun View.onClick(ms: Long = CLICK_MS, action: (View) -> Unit) = click(ms, action)
fun View.setClickListener(ms: Long = CLICK_MS, action: (View) -> Unit) = click(ms, action)
fun View.setDebouncingClickListener(ms: Long = CLICK_MS, action: (View) -> Unit) = click(ms, action)
fun View.setOnClick(ms: Long = CLICK_MS, action: (View) -> Unit) = click(ms, action)
fun View.setOnCustomClickListener(ms: Long = CLICK_MS, action: (View) -> Unit) = click(ms, action)
fun View.setOnFastClickListener(ms: Long = CLICK_MS, action: (View) -> Unit) = click(ms, action)
fun View.setOnIntervalClickListener(ms: Long = CLICK_MS, action: (View) -> Unit) = click(ms, action)
fun View.setOnThrottleClickListener(ms: Long = CLICK_MS, action: (View) -> Unit) = click(ms, action)
fun View.setSafeClickListener(ms: Long = CLICK_MS, action: (View) -> Unit) = click(ms, action)
fun View.setThrottledClickListener(ms: Long = CLICK_MS, action: (View) -> Unit) = click(ms, action)
fun View.singleClick(ms: Long = CLICK_MS, action: (View) -> Unit) = click(ms, action)

object ViewClickHelper {
    fun addClickListener(view: View, ms: Long, action: (View) -> Unit) = view.click(ms, action)
}
