/*
 * Schedules and cancels a single wake-up alarm that broadcasts the weather-update action to
 * WidgetReceiver. setAlarm and cancelAlarm build PendingIntents with the same request code,
 * receiver and action. So cancelAlarm still matches what setAlarm scheduled when the cached
 * pendingIntent field is empty. That cached field also serves as the "already scheduled" marker
 * that setAlarm checks. The reference counter is only exposed to callers; neither setAlarm nor
 * cancelAlarm reads it.
 */
package app.widget.support

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.AlarmManagerCompat
import com.kk.widget.receiver.WidgetReceiver
import logging.AppLog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger

/**
 * =========================================================================================
 * 🧠 WeatherAlarm
 * -----------------------------------------------------------------------------------------
 * AlarmManager wrapper for the periodic weather update.
 * =========================================================================================
 */
object WeatherAlarm {

    /**
     * Non-null while an alarm is taken as scheduled; cleared by cancelAlarm and by a failed
     * schedule.
     */
    private var pendingIntent: PendingIntent? = null
    /**
     * Shared counter that only the accessors at the end of this object read or change.
     */
    private val refCount = AtomicInteger(0)

    fun cancelAlarm(context: Context?) {
        AppLog.log("WeatherAlarmManager: cancelAlarmManager Weather")
        if (context != null) {
            try {
                val alarmManager =
                    context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                // With nothing cached, FLAG_NO_CREATE returns null instead of creating a
                // PendingIntent, so cancel runs only if a matching one exists.
                val pi = pendingIntent ?: PendingIntent.getBroadcast(
                    context, 9999,
                    Intent(context, WidgetReceiver::class.java).setAction("android.kk.widget.action.ACTION_WEATHER_UPDATE"),
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_NO_CREATE
                )
                if (pi != null) alarmManager.cancel(pi)
            } catch (_: Exception) {
            } finally {
                // The cache is cleared whether or not cancel succeeded; a null context returns
                // without touching it.
                pendingIntent = null
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    fun setAlarm(context: Context, time: Int) {
        // A positive time with an alarm already cached does nothing. A time of 0 or less
        // reschedules, and FLAG_UPDATE_CURRENT reuses the matching PendingIntent.
        if (time > 0 && pendingIntent != null) return

        val intent = Intent(context, WidgetReceiver::class.java)
        intent.action = "android.kk.widget.action.ACTION_WEATHER_UPDATE"
        pendingIntent =
            PendingIntent.getBroadcast(
                context, 9999, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

        val alarmManager =
            context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
        alarmManager?.let {
            val calendar =
                Calendar.getInstance()
            val currentTimeMillis = System.currentTimeMillis()
            calendar.timeInMillis = currentTimeMillis

            val fixedDelay =
                0..5
            val random =
                fixedDelay.random()
            var alarmDelay = 60

            // fire at the next full hour plus a random 0-5 minute offset
            try {
                val get = SimpleDateFormat("mm").format(Date(currentTimeMillis))
                val minutePart = get.toInt()
                // At 10:37:42 with random 3, the delay is 60 - 37 + 3 = 26 minutes, so the alarm
                // fires at 11:03:42, seconds carried over from now. If formatting fails, the delay
                // stays 60.
                alarmDelay = 60 - minutePart
                alarmDelay += random
            } catch (_: Exception) {
            }

            calendar.add(Calendar.MINUTE, alarmDelay)
            AppLog.log("WeatherAlarmManager: setAlarmManager Weather time = $alarmDelay  random = $random")

            if (pendingIntent != null) {
                try {
                    // Exact and allowed during Doze, falling back to an inexact alarm. If both
                    // fail, pendingIntent is cleared so a later setAlarm schedules again.
                    AlarmManagerCompat.setExactAndAllowWhileIdle(
                        it, AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent!!
                    )
                } catch (_: Exception) {
                    try {
                        AlarmManagerCompat.setAndAllowWhileIdle(
                            it, AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent!!
                        )
                    } catch (_: Exception) {
                        pendingIntent = null
                    }
                }
            }
        }
    }

    fun decrementRefCount() = refCount.decrementAndGet()
    fun getRefCount() = refCount.get()
    fun getPendingIntent(): PendingIntent? {
        return pendingIntent
    }
    fun incrementRefCount() {
        refCount.incrementAndGet()
    }
}
