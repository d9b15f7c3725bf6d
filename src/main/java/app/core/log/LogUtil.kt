/*
 * Logging switch and wrappers over android.util.Log: every call is dropped unless isLogEnabled has
 * been set true, and the short aliases route to the same debug, info and warning methods.
 */
package app.core.log

import android.util.Log

class LogUtil {
    companion object {
        /**
         * Off by default, so nothing is written until a caller enables it.
         */
        var isLogEnabled = false
            set(enabled) {
                field = enabled
            }

        /**
         * With no setter outside the class, logCurrentException writes under this tag, which
         * starts as LogUtil.
         */
        var logTag = "LogUtil"
            private set

        fun logDebug(tag: String, text: String) {
            if (isLogEnabled) {
                Log.d(tag, text)
            }
        }

        fun logException(tag: String, e: Throwable) {
            if (isLogEnabled) {
                // Logs the throwable's message at error level with its stack trace attached.
                Log.e(tag, e.message, e)
            }
        }

        fun logCurrentException(e: Throwable) {
            logException(logTag, e)
        }

        fun logInfo(tag: String, text: String) {
            if (isLogEnabled) {
                Log.i(tag, text)
            }
        }

        fun logWarning(tag: String, text: String) {
            if (isLogEnabled) {
                Log.w(tag, text)
            }
        }

        // Call forms other callers use. JvmName keeps the first two apart from the getters of
        // isLogEnabled and logTag, which have the same JVM names.
        @JvmName("logEnabled") fun isLogEnabled() = isLogEnabled
        @JvmName("currentLogTag") fun getLogTag() = logTag
        fun isDebugEnabled() = isLogEnabled
        fun log(tag: String, text: String) = logDebug(tag, text)
        fun debug(tag: String, text: String) = logDebug(tag, text)
        fun info(tag: String, text: String) = logInfo(tag, text)
        fun warn(tag: String, text: String) = logWarning(tag, text)
    }
}
