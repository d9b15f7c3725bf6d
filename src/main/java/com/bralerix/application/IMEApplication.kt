package com.bralerix.application

import android.app.Application
import android.os.Handler
import app.core.log.LogUtil
import app.support.HandlerCallbackInstaller
import appcontext.AppContextHolder
import com.bralerix.app.widget.library.WidgetLibraryActivity
import com.kk.widget.manager.WidgetManager
import com.kk.widget.notification.startForegroundService
import config.ConfigStore
import config.DevFlags

/**
 * The process's application. It sets up what every entry point needs before any of them runs:
 * activities, the keyboard service, widget providers and the messaging service alike.
 */
class IMEApplication : Application() {

    /** The main-thread handler shared with [AppContextHolder]. */
    val mainHandler: Handler
        get() = AppContextHolder.get().getMainHandler()

    override fun onCreate() {
        super.onCreate()
        instance = this
        AppContextHolder.get().init(this)
        LogUtil.isLogEnabled = DevFlags.DEV
        // The main handler's callback drops pending preference writes (QueuedWorkCleaner) before
        // the messages that would otherwise wait on them.
        HandlerCallbackInstaller.installCallback()
        // Fetches the remote values once per process; the shipped defaults apply until then.
        ConfigStore.getInstance().start()
        // A tap on a placed home-screen widget opens "my widgets" for it; with any widget placed,
        // the keep-alive notification service and the clock receiver start.
        WidgetManager.intentFactory = { context, extras -> WidgetLibraryActivity.newIntent(context, extras) }
        startForegroundService()
    }

    companion object {
        private lateinit var instance: IMEApplication

        @JvmStatic
        fun getInstance(): IMEApplication = instance
    }
}
