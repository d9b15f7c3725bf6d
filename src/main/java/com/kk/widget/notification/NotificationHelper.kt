/*
 * Builds the persistent notification shown by the widget service and starts that service when it
 * is not already running. startNotificationService looks for the service among running services by
 * class name, then starts it as a foreground service on Android 8 and later. The service's
 * onCreate calls createNotification, which sets up a silent channel and a tap action that opens
 * the app's launch activity.
 */
package com.kk.widget.notification

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.kk.widget.R
import java.io.Serializable

object NotificationHelper : Serializable {

    /**
     * Scans the running-service list for an exact class-name match; an empty list or any exception
     * counts as not running.
     */
    private fun isServiceRunning(mContext: Context, className: String): Boolean {
        var isRunning = false
        try {
            val activityManager =
                mContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val servicesList: List<ActivityManager.RunningServiceInfo> =
                activityManager.getRunningServices(15)
            if (servicesList.isEmpty()) {
                return false
            }
            val l = servicesList.size
            for (i in 0 until l) {
                val si = servicesList[i]
                if (className == si.service.className) {
                    isRunning = true
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isRunning
    }

    @SuppressLint("LaunchActivityFromNotification")
    fun createNotification(context: Context): Notification {
        val packageName = context.packageName
        val notificationIntent = context.packageManager.getLaunchIntentForPackage(packageName)
        notificationIntent!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val flags =
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse one PendingIntent,
        // updated in place rather than duplicated.
        val contentIntent =
            PendingIntent.getActivity(context, 0, notificationIntent, flags)
        val contentText = context.getString(R.string.notification_widget_content)
        val notification: Notification
        // Android 8+ needs a channel; creating one whose ID already exists does not reset
        // importance, sound or vibration the user has changed.
        if (Build.VERSION.SDK_INT >= 26) {
            val NOTIFICATION_CHANNEL_ID = "com.kk.widget"
            val channel = NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                NOTIFICATION_CHANNEL_ID,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.enableLights(false)
            // A single-zero vibration pattern, disabled vibration, no lights and a null sound keep
            // the channel silent.
            val pattern = longArrayOf(0)
            channel.vibrationPattern = pattern
            channel.setSound(null, null)
            channel.enableVibration(false) //取消震动和LED灯
            val manager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(channel)
            val builder = Notification.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setContentText(contentText)
                .setStyle(Notification.BigTextStyle().bigText(contentText))
                .setSmallIcon(R.mipmap.notification_icon)
                .setOngoing(true)
                .setAutoCancel(false)
                .setPublicVersion(null)
                .setColor(ContextCompat.getColor(context, R.color.notification_color))
                .setContentIntent(contentIntent)
                .setVisibility(Notification.VISIBILITY_PRIVATE)
                .setCategory(null)
                .setGroup(null)
                .setGroupSummary(false)
                .setSortKey(null)
            notification = builder.build()
        } else {
            // Below Android 8 the channel ID is ignored and PRIORITY_DEFAULT sets the ranking
            // instead.
            val builder = NotificationCompat.Builder(context, "com.kk.widget")
                .setStyle(NotificationCompat.BigTextStyle().bigText(contentText))
                .setContentText(context.getString(R.string.notification_widget_content))
                .setSmallIcon(R.mipmap.notification_icon)
                .setVibrate(longArrayOf(0))
                .setOngoing(true)
                .setAutoCancel(false)
                .setCategory(null)
                .setGroup(null)
                .setGroupSummary(false)
                .setSortKey(null)
                .setColor(ContextCompat.getColor(context, R.color.notification_color))
                .setContentIntent(contentIntent)
                .setVisibility(Notification.VISIBILITY_PRIVATE)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            notification = builder.build()
        }
        return notification
    }

    /**
     * The running-service check keeps repeated returns to the foreground from starting the service
     * again.
     */
    fun startNotificationService(application: Context) {
        if (isServiceRunning(application, WidgetNotificationService::class.java.name)) {
            return
        }
        val intent = Intent(application, WidgetNotificationService::class.java)
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On Android 8+ the service must call startForeground soon after, which
                // WidgetNotificationService does in onCreate.
                application.startForegroundService(intent)
            } else {
                application.startService(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
