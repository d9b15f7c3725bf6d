package gdpr

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import startup.SplashFlow

/**
 * The ad-consent flow (User Messaging Platform). The splash screen runs it once per launch; every
 * screen that registers hears when it ends, with whether ads may be requested.
 */
object GdprManager {

    interface GdprView {
        /** The consent flow is over; [value] is true when ads may be requested. */
        fun finishGdpr(value: Boolean)

        /** The screen's load progress (0-100); only the splash screen has one. */
        fun getLoadProgress(): Int = 0
    }

    private const val TAG = "GdprManager"

    private val handler = Handler(Looper.getMainLooper())
    private val waiting = ArrayList<GdprView>()
    private var finished = false
    private var canRequestAds = false

    /**
     * Runs the consent flow for [activity] (a [GdprView], told when it ends): updates the consent
     * information, shows the consent form when one is required, then tells every registered view.
     * [mode] names the screen asking (1 splash, 2 main, 3 settings).
     */
    fun requestConsent(activity: Activity, mode: Int) {
        finished = false
        SplashFlow.onGdprStarted()
        register(activity, mode)
        val info = UserMessagingPlatform.getConsentInformation(activity)
        val params = ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build()
        info.requestConsentInfoUpdate(activity, params, {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { error ->
                if (error != null) Log.w(TAG, "consent form: ${error.errorCode} ${error.message}")
                finish(info.canRequestAds())
            }
        }, { error ->
            Log.w(TAG, "consent update (mode $mode): ${error.errorCode} ${error.message}")
            finish(info.canRequestAds())
        })
    }

    /**
     * Tells [activity] (when it is a [GdprView]) the end of the consent flow: at once, after its
     * creation, when the flow is already over, otherwise when it ends. A destroyed screen is
     * forgotten.
     */
    fun register(activity: Activity, mode: Int) {
        val view = activity as? GdprView ?: return
        val owner = activity as? LifecycleOwner
        if (finished) {
            handler.post {
                if (owner == null || owner.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    view.finishGdpr(canRequestAds)
                }
            }
            return
        }
        Log.i(TAG, "register: mode = $mode")
        if (view !in waiting) waiting.add(view)
        owner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                waiting.remove(view)
            }
        })
    }

    private fun finish(allowed: Boolean) {
        finished = true
        canRequestAds = allowed
        SplashFlow.onGdprFinished(allowed)
        val views = ArrayList(waiting)
        waiting.clear()
        views.forEach { it.finishGdpr(allowed) }
    }
}
