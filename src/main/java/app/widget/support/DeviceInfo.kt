/*
 * Answers widget questions about the device synchronously: dp-to-pixel conversion, battery level,
 * brightness percent, SIM, Bluetooth, location, mobile data and Wi-Fi state, plus shortcuts into
 * system settings and a text-size fitter. Battery, Bluetooth and Wi-Fi answers live in fields
 * shared by every caller. The first read fills each one, and later reads return it until refresh
 * or the matching setter replaces it. The Context comes either from the caller or from
 * AppContextHolder. Exceptions from system calls are caught and turned into fallback values rather
 * than thrown.
 */
package app.widget.support

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Paint
import android.net.ConnectivityManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.provider.Settings
import android.telephony.TelephonyManager
import appcontext.AppContextHolder
import kotlin.math.roundToInt

/**
 * =========================================================================================
 * 🧠 DeviceInfo
 * -----------------------------------------------------------------------------------------
 * Synchronous device state reads, with cached battery, Bluetooth and Wi-Fi values.
 * =========================================================================================
 */
object DeviceInfo {

    // caches
    private var batteryLevel: Int = -1

    /**
     * Null means unknown, so the next isBluetoothEnabled asks BluetoothManager and stores the
     * answer here.
     */
    private var bluetoothCache: Boolean? = null

    /**
     * Null means unknown; refresh leaves this alone, so only setWifiCache(null) makes
     * isWifiEnabled2 query the system again.
     */
    private var wifiCache: Boolean? = null

    /**
     * Read once, when the object is first initialised; getScreenWidth returns this same value
     * afterwards.
     */
    private val screenWidth = Resources.getSystem().displayMetrics.widthPixels

    @JvmStatic
    fun dpToPx(dp: Int): Int {
        val density = Resources.getSystem().displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel for non-negative input: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28.
        return (dp * density + 0.5f).toInt()
    }

    fun dpToPxFloat(dp: Float): Float {
        return dp * Resources.getSystem().displayMetrics.density
    }

    fun toPixels(dp: Int): Int {
        val density = Resources.getSystem().displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }

    fun getBatteryLevel(): Int = batteryLevel

    /** Reads the battery level again and lets the next Bluetooth check ask the system anew. */
    fun refresh() {
        readBatteryLevel(true)
        bluetoothCache = null
    }

    fun readBatteryLevel(force: Boolean = false): Int {
        try {
            // BatteryManager is queried only when forced or while the level still holds the -1
            // unset marker. A thrown exception keeps the previous value, so -1 can come back.
            if (force || batteryLevel == -1) {
                val bm =
                    AppContextHolder.context().getSystemService(Context.BATTERY_SERVICE) as BatteryManager
                batteryLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            }
        } catch (_: Exception) {
        }
        return batteryLevel
    }

    fun readScreenBrightnessPercent(): Int {
        try {
            val cr = AppContextHolder.context().contentResolver ?: return 50
            val raw = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS)
            if (raw == 0) return 0
            // The raw setting runs from 0 to 255, so a raw value of 128 becomes 128 / 255 * 100 =
            // 50.2, rounded to 50.
            val percent = raw / 255f * 100f
            return percent.roundToInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // 50 is the fallback when the setting can't be read; the null content resolver case above
        // returns the same.
        return 50
    }

    fun intDpToPxFloat(dp: Int): Float {
        val density = Resources.getSystem().displayMetrics.density
        return dp * density
    }

    fun getScreenWidth(): Int {
        return screenWidth
    }

    @SuppressLint("SwitchIntDef")
    fun hasSim(context: Context): Boolean {
        val telephonyManager =
            context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Only the absent and unknown states count as no SIM. Every other state, locked or ready
        // alike, returns true.
        return when (telephonyManager.simState) {
            TelephonyManager.SIM_STATE_ABSENT, TelephonyManager.SIM_STATE_UNKNOWN -> false
            else -> true
        }
    }

    fun isBluetoothEnabled(context: Context): Boolean {
        // A cached answer skips the system call until refresh or setBluetoothCache(null) clears
        // it.
        bluetoothCache?.let { return it }
        return try {
            val bluetoothManager =
                context.applicationContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            val adapter = bluetoothManager.adapter
            // A device with no adapter is cached as false. An exception returns false without
            // caching, so the next call tries again.
            bluetoothCache = adapter?.isEnabled ?: false
            bluetoothCache ?: false
        } catch (_: Exception) {
            false
        }
    }

    fun getBluetoothCache(): Boolean? = bluetoothCache

    fun isLocationEnabled(context: Context): Boolean {
        try {
            val locationMode = Settings.Secure.getInt(context.applicationContext.contentResolver, Settings.Secure.LOCATION_MODE)
            // Any mode other than off counts as enabled; a missing setting is logged and reported
            // as false.
            return locationMode != Settings.Secure.LOCATION_MODE_OFF
        } catch (e: Settings.SettingNotFoundException) {
            e.printStackTrace()
            return false
        }
    }

    fun isMobileDataEnabled(context: Context): Boolean {
        return try {
            // Without a SIM the answer is false before any connectivity lookup.
            if (!hasSim(context)) return false
            var enabled = false
            try {
                val connectivityManager =
                    context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // getMobileDataEnabled is found by reflection; if lookup or invocation throws,
                // enabled stays false.
                val method = ConnectivityManager::class.java.getDeclaredMethod("getMobileDataEnabled")
                method.isAccessible = true
                enabled = method.invoke(connectivityManager) as Boolean
            } catch (e: Exception) {
                e.printStackTrace()
            }
            enabled
        } catch (_: Exception) {
            false
        }
    }

    fun isWifiEnabled2(context: Context): Boolean {
        // Same caching as isBluetoothEnabled: a stored answer is returned, and exceptions return
        // false without storing.
        wifiCache?.let { return it }
        return try {
            val wm =
                context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            wifiCache = wm.isWifiEnabled
            wifiCache ?: false
        } catch (_: Exception) {
            false
        }
    }

    fun getWifiCache(): Boolean? = wifiCache

    fun openAppSettings(context: Context) {
        try {
            // NEW_TASK lets this start from a non-activity context such as the application
            // context.
            val intent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.packageName, null)
            ).addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
            )
            context.startActivity(intent)
        } catch (_: Exception) {
        }
    }

    fun openLocationSettings(context: Context) {
        val intent = Intent().apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        try {
            intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
            context.startActivity(intent)
        } catch (_: Exception) {
            // If the location screen can't be opened, the same intent retries with the general
            // settings screen; a second failure is dropped.
            intent.action = Settings.ACTION_SETTINGS
            try {
                context.startActivity(intent)
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Binary-search for the largest textSize whose measured width stays below [maxWidthPx],
     * narrowing until the bounds are within 0.5px.
     */
    fun fitTextSize(text: String, maxWidthPx: Int, minSizePx: Float, maxSizePx: Float): Float {
        // A non-positive width returns 0 before any measuring.
        if (maxWidthPx <= 0) return 0f
        var lo = minSizePx
        var hi = maxSizePx
        val p = Paint()
        // lo only rises to sizes whose text measured narrower than maxWidthPx, so the result is
        // minSizePx or a size that fit. With min 10 and max 40, the first probe is 25, then 17.5
        // or 32.5, until the gap is 0.5 or less. If min is not more than 0.5 below max, min
        // returns unmeasured.
        while (hi - lo > 0.5f) {
            val mid = (hi + lo) / 2
            p.textSize = mid
            val w = p.measureText(text)
            if (w < maxWidthPx) lo = mid else hi = mid
        }
        return lo
    }

    /**
     * These setters overwrite the cached values directly; passing null makes the next matching
     * check query the system.
     */
    fun setBluetoothCache(cache: Boolean?) {
        bluetoothCache = cache
    }

    fun setBatteryLevel(level: Int) {
        batteryLevel = level
    }

    fun setWifiCache(cache: Boolean?) {
        wifiCache = cache
    }
}
