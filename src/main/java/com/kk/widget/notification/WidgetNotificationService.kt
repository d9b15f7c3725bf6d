/*
 * Foreground service that keeps the widget notification posted and, on each start command,
 * registers the widget receiver and refreshes every widget.
 */
package com.kk.widget.notification

import android.annotation.SuppressLint
import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.kk.widget.manager.WidgetManager
import app.widget.support.ReceiverRegistry

@SuppressLint("SpecifyJobSchedulerIdRange")
class WidgetNotificationService : Service() {

    companion object

    private fun showForegroundNotification() {
        try {
            // Notification ID 1 is used because startForeground rejects 0; failures are printed
            // instead of crashing onCreate.
            startForeground(1, NotificationHelper.createNotification(this))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        //启动监听
        ReceiverRegistry.registerWidgetReceiver()
        com.kk.widget.manager.WidgetUpdateHelper.updateAllWidgets("android.kk.widget.action.ACTION_APPWIDGET_ALL_UPDATE")
        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again with a null intent.
        return START_STICKY
    }

    override fun onCreate() {
        super.onCreate()
        showForegroundNotification()
    }

    override fun onDestroy() {
        try {
            stopForeground(true)
            stopSelf()
        } catch (ignored: Exception) {
        }
        super.onDestroy()
    }
}
