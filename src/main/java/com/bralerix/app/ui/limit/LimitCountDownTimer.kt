/*
 * Counts down toward a limit and sends each tick, formatted as "HH:MM:SS", to every registered
 * listener not flagged cancelled. The last formatted string stays in a shared builder, so a
 * listener added mid-countdown is told the current time at once. On finish, non-cancelled
 * listeners are notified first, and then LimitManager.updateLimitData() runs only if every
 * listener, cancelled ones included, reports this limitType as locked.
 */
package com.bralerix.app.ui.limit

import android.os.CountDownTimer

class LimitCountDownTimer(private val limitType:Int, private var millisInFuture: Long, private var countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval) {

    private val timeBuilder = StringBuilder()
    private val listeners = arrayListOf<BaseTimerListener>()

    /**
     * Hours wrap at 24, so whole days are dropped; for example 3,725,000 ms gives 3725 s, which
     * splits into 5 seconds, 2 minutes and 1 hour, producing "01:02:05".
     */
    private fun formatTime(millisUntilFinished: Long): String {
        timeBuilder.clear()
        var time = millisUntilFinished / 1000
        val seconds = time % 60
        time /= 60
        val minutes = time % 60
        time /= 60
        val hours = time % 24
        timeBuilder.append(if (hours > 0) "${if (hours > 9) "$hours:" else "0$hours:"}" else "00:")
            .append(if (minutes > 9) "$minutes:" else if (minutes > 0) "0$minutes:" else "00:")
            .append(if (seconds > 9) "$seconds" else if (seconds > 0) "0$seconds" else "00")
        return timeBuilder.toString()
    }

    fun addListener(listener: BaseTimerListener?) {
        listener ?: return
        if (!listeners.contains(listener)) {
            // The builder is empty until a tick has been formatted, so a listener added before the
            // first tick gets nothing here.
            if (timeBuilder.isNotEmpty()) {
                listener.onTick2(timeBuilder.toString())
            }
            listeners.add(listener)
        }
    }

    fun clearListeners() {
        listeners.clear()
    }

    fun removeListener(listener: BaseTimerListener) {
        listeners.remove(listener)
    }

    override fun onFinish() {
        listeners.forEach {
            if (!it.cancelled) {
                it.onFinish2()
            }
        }
        // Update only when every listener agrees (or there are none)
        var needUpdateData = true
        for (listener in listeners) {
           if (needUpdateData && !listener.isLimitLocked(limitType)) {
               needUpdateData = false
               break
           }
        }
        if (needUpdateData) {
            LimitManager.updateLimitData()
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        listeners.forEach {
            if (!it.cancelled) {
                // formatTime rewrites the shared builder and is called once per active listener,
                // so a tick with no active listener leaves the previous time in the builder.
                it.onTick2(formatTime(millisUntilFinished))
            }
        }
    }

    abstract class BaseTimerListener() : TimerCallback {
        var cancelled = false
    }

    interface TimerCallback {
        fun onTick2(timeStr: String)
        fun onFinish2()
        fun isLimitLocked(limitType: Int): Boolean
    }
}
