/*
 * Writes to Logcat under one tag, at warning, debug, error or info level, only while debugEnabled
 * is true. Messages are passed as lambdas, so a string is built only when it will be logged.
 */
package app.widget.support

import android.util.Log

/**
 * =========================================================================================
 * 🧠 WidgetLogger
 * -----------------------------------------------------------------------------------------
 * Only prints when the debug flag is enabled.
 * =========================================================================================
 */
object WidgetLogger {

    @JvmField
    var debugEnabled: Boolean = false
    private  var logTag = "Wdg"

    fun  logWarning(buildMessage:  () -> String) {
        if (debugEnabled) {
            Log.w(logTag,  buildMessage())
        }
    }

    fun  logDebug(buildMessage:  () -> String) {
        if (debugEnabled) {
            Log.d(logTag,  buildMessage())
        }
    }

    fun logError(buildMessage:  () -> String) {
        if (debugEnabled) {
            Log.e(logTag,  buildMessage())
        }
    }

    fun logInfo(buildMessage:  () -> String) {
        if (debugEnabled) {
            Log.i(logTag,  buildMessage())
        }
    }
}
