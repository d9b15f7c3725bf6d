/*
 * Starts the widget receiver and the notification service only while at least one home-screen
 * widget is placed, and repeats that check as the app's process moves between foreground and
 * background. startForegroundService launches one check, then installs an observer that repeats it
 * on each return to the foreground and unregisters the receiver on each stop.
 */
package com.kk.widget.notification

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.kk.widget.provider.Widget2x2Provider
import com.kk.widget.provider.Widget4x2Provider
import com.kk.widget.provider.Widget4x4Provider
import com.kk.widget.receiver.WidgetReceiver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import appcontext.AppContextHolder
import scope.AppScope
import app.widget.support.DeviceInfo
import app.widget.support.ReceiverRegistry

/**
 * 启动前台通知和广播
 */
fun startForegroundService() {
    launchWidgetCheck()
    // Adding the observer while the process is already started delivers onStart at once, so the
    // check can run twice; the service start is skipped when the service is already running.
    observeAppLifecycle()
}

/**
 * 观察应用程序生命周期
 */
private fun observeAppLifecycle() {
    ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            AppContextHolder.setFlag(true)
            // Back in the foreground: the receiver dropped at the last stop is registered again.
            launchWidgetCheck()
        }

        override fun onStop(owner: LifecycleOwner) {
            AppContextHolder.setFlag(false)
            // The receiver is dropped on every stop; onStart registers it again only if a widget
            // still exists.
            WidgetReceiver.unregister(null)
        }
    })
}

/**
 * 启动新的后台协程
 */
private fun launchWidgetCheck() {
    AppScope.launch {
        val mAppWidgetManager =
            AppWidgetManager.getInstance(AppContextHolder.get())
        val mComponentName2x2 = ComponentName(AppContextHolder.get(), Widget2x2Provider::class.java)
        val mAppWidgetIds2x2 = mAppWidgetManager.getAppWidgetIds(mComponentName2x2)
        val mComponentName = ComponentName(AppContextHolder.get(), Widget4x2Provider::class.java)
        val mAppWidgetIds = mAppWidgetManager.getAppWidgetIds(mComponentName)
        val mComponentName4x4 = ComponentName(AppContextHolder.get(), Widget4x4Provider::class.java)
        val mAppWidgetIds4x4 = mAppWidgetManager.getAppWidgetIds(mComponentName4x4)
        // These two calls run even when no widget is placed, before the early return below.
        DeviceInfo.isWifiEnabled2(AppContextHolder.get())
        DeviceInfo.refresh()
        // 没有任何小部件时不启动服务
        if (mAppWidgetIds2x2.isEmpty()
            && mAppWidgetIds.isEmpty() && mAppWidgetIds4x4.isEmpty()
        ) {
            // With no widget of any of the three sizes, nothing is registered or started.
            return@launch
        }
        //确保启动相关服务
        withContext(Dispatchers.Main) {
            // Looper.myQueue() returns the calling thread's queue, so the switch to Main makes the
            // work wait until the main thread is idle.
            Looper.myQueue().addIdleHandler {
                ReceiverRegistry.registerWidgetReceiver()
                NotificationHelper.startNotificationService(AppContextHolder.get())
                // Returning false removes the handler after this one run.
                return@addIdleHandler false
            }
        }
    }
}
