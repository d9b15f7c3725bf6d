/*
 * Routes named events by channel mask, to Firebase Analytics or to the debug log. Every logEvent,
 * log, track and logEventWithExtras overload ends in the Bundle version of logEvent, and map
 * parameters are turned into a Bundle on the way. The single shared instance comes from get() or
 * getInstance().
 */
package tk

import android.os.Bundle
import android.util.Log
import appcontext.AppContextHolder
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The app's front to its analytics backend. Every log call takes a channel mask: events with
 * [CHANNEL_FIREBASE] set go to Firebase Analytics, any other only to the local log.
 */
class Analytics private constructor() {

    /**
     * Built on first use, so the context holder must be set before the first Firebase-bound event
     * or analyst() call; events that only go to the local log never create it.
     */
    private val firebase: FirebaseAnalytics by lazy {
        FirebaseAnalytics.getInstance(AppContextHolder.get().context)
    }

    /** The Firebase instance, e.g. for setCurrentScreen. */
    fun analyst(): FirebaseAnalytics = firebase

    fun logEvent(name: String, channels: Int) {
        logEvent(name, null as Bundle?, channels)
    }

    fun logEvent(name: String, params: Map<String, String>?, channels: Int) {
        logEvent(name, toBundle(params), channels)
    }

    fun logEvent(name: String, params: Bundle?, channels: Int) {
        // Infix and binds tighter than !=, so this tests the Firebase bit: with CHANNEL_FIREBASE =
        // 2, channels 3 reaches Firebase, while channels 1 is only logged locally.
        if (channels and CHANNEL_FIREBASE != 0) {
            firebase.logEvent(name, params)
        } else {
            Log.d(TAG, "$name $params")
        }
    }

    fun logEventWithExtras(name: String, extras: Map<String, String>?, channels: Int) {
        logEvent(name, extras, channels)
    }

    fun track(name: String, extras: Map<String, String>?, channels: Int) {
        logEvent(name, extras, channels)
    }

    fun log(name: String, channels: Int) {
        logEvent(name, channels)
    }

    fun log(name: String, params: Map<String, String>?, channels: Int) {
        logEvent(name, params, channels)
    }

    private fun toBundle(params: Map<String, String>?): Bundle? {
        // A null map gives a null Bundle rather than an empty one, and Firebase receives it that
        // way.
        if (params == null) return null
        val bundle = Bundle()
        params.forEach { (key, value) -> bundle.putString(key, value) }
        return bundle
    }

    companion object {
        private const val TAG = "Analytics"

        const val CHANNEL_FIREBASE = 2

        private val shared = Analytics()

        @JvmStatic
        fun get(): Analytics = shared

        @JvmStatic
        fun getInstance(): Analytics = shared
    }
}
