/*
 * Keeps the widget's runtime receivers and the screen-brightness observer registered with the
 * application context, sharing one instance of each among callers. EpReceiver and the observer are
 * reference-counted. Acquire registers only when its counter reads 0 and then increments. Release
 * decrements and unregisters when the counter reaches 0, so calls must come in pairs. Brightness
 * changes reach EpReceiver as a broadcast sent by the observer. WidgetReceiver instead uses a
 * plain register/unregister pair, guarded by a field and a flag rather than a count.
 */
package app.widget.support

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.kk.widget.receiver.EpReceiver
import com.kk.widget.receiver.WidgetReceiver
import appcontext.AppContextHolder
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * =========================================================================================
 * 🧠 ReceiverRegistry
 * -----------------------------------------------------------------------------------------
 * Reference-counted registration of the widget receivers and the brightness observer.
 * =========================================================================================
 */
object ReceiverRegistry {

    private var epReceiver: EpReceiver? = null
    private val widgetRegistered = AtomicBoolean(false)
    private val epRefCount = AtomicInteger(0)
    private val observerRefCount = AtomicInteger(0)

    /**
     * Runs on the main looper and turns each brightness change into a broadcast naming EpReceiver,
     * carrying the same custom action that EpReceiver's filter lists.
     */
    private val brightnessObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            val intent = Intent(AppContextHolder.context(), EpReceiver::class.java).apply {
                action = "android.kk.widget.action.BRIGHTNESS_CHANGE"
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            AppContextHolder.context().sendBroadcast(intent)
        }
    }


    private var widgetReceiver: WidgetReceiver? = null

    private fun registerBrightnessObserver(countRef: Int) {
        if (countRef == 0) {
            // notifyForDescendants is true, so changes under the brightness URI also reach the
            // observer.
            AppContextHolder.context().contentResolver?.registerContentObserver(
                Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS),
                true,
                brightnessObserver
            )
        }
    }

    private fun unregisterBrightnessObserver(countRef: Int) {
        if (countRef == 0) {
            AppContextHolder.context().contentResolver?.unregisterContentObserver(brightnessObserver)
        }
    }

    fun releaseBrightnessObserver() {
        // After two acquires the count is 2. The first release leaves 1 and keeps the
        // registration; the second reaches 0 and unregisters.
        val newRef = observerRefCount.decrementAndGet()
        unregisterBrightnessObserver(newRef)

    }

    fun releaseEpReceiver() {
        val newRef = epRefCount.decrementAndGet()
        unregisterEpReceiver(newRef)
    }

    fun acquireBrightnessObserver() {
        // The count is read before it is incremented, so only the call that finds 0 registers.
        registerBrightnessObserver(observerRefCount.get())
        observerRefCount.incrementAndGet()
    }

    fun acquireEpReceiver() {
        registerEpReceiver(epRefCount.get())
        epRefCount.incrementAndGet()
    }

    fun registerEpReceiver(countRef: Int) {
        // Called with the current count; any value other than 0 means a receiver is already
        // registered, and nothing is done.
        if (countRef != 0) return
        epReceiver = EpReceiver()
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_BATTERY_CHANGED)
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
            addAction("android.kk.widget.action.BRIGHTNESS_CHANGE")
        }

        try {
            // On Android 13 and later the exported flag is passed explicitly; earlier versions use
            // the two-argument overload. A failure is only logged, and the new epReceiver stays
            // stored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                AppContextHolder.context().registerReceiver(epReceiver, filter, Context.RECEIVER_EXPORTED)
            } else {
                AppContextHolder.context().registerReceiver(epReceiver, filter)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun registerWidgetReceiver() {
        if (widgetReceiver != null) return

        // Both the field and the flag must be clear before registering; unregisterWidgetReceiver
        // resets both.
        if (widgetRegistered.get()) {
            return
        }

        widgetRegistered.set(true)

        widgetReceiver = WidgetReceiver()

        val filter = IntentFilter().apply {
            addAction("android.kk.widget.action.ACTION_TIME_TICK")
            addAction(Intent.ACTION_TIME_CHANGED)
            // ACTION_TIME_TICK is only delivered to receivers registered at runtime, like this
            // one, and arrives once a minute.
            addAction(Intent.ACTION_TIME_TICK)
            addAction(Intent.ACTION_TIMEZONE_CHANGED)
            addAction(Intent.ACTION_USER_PRESENT)
            addAction(Intent.ACTION_LOCALE_CHANGED)
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                AppContextHolder.context().registerReceiver(widgetReceiver, filter, Context.RECEIVER_EXPORTED)
            } else {
                AppContextHolder.context().registerReceiver(widgetReceiver, filter)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Undoes registerWidgetReceiver; the next registerWidgetReceiver registers anew. */
    fun unregisterWidgetReceiver() {
        val receiver = widgetReceiver ?: return
        try {
            AppContextHolder.context().unregisterReceiver(receiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        widgetReceiver = null
        widgetRegistered.set(false)
    }

    fun unregisterEpReceiver(countRef: Int) {
        if (countRef != 0) return
        try {
            AppContextHolder.context().unregisterReceiver(epReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // epReceiver is cleared even when unregisterReceiver throws, so the next acquire from
            // 0 builds a fresh receiver.
            epReceiver = null
        }
    }
}
