/*
 * Watches an activity's lifecycle and shows a tab-change ad when the user switches tabs again
 * within a configured number of seconds of the previous switch. initial() registers the observer.
 * On ON_CREATE the window is read from config key "tpinstall_tab_time" unless the user is
 * subscribed, ON_RESUME asks AdRegistry to load an ad, and onTabChanged() decides whether to show
 * it. lastShowMillis and currentTabPosition carry the last switch from one onTabChanged() call to
 * the next.
 */
package com.bralerix.app.detail.theme

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.bralerix.app.ad.loadAdWithCallback
import com.bralerix.app.ui.subscribe.SubscribeManager
import config.ConfigStore
import config.DevFlags
import np.IntParser
import ve.AdRegistry

class ThemesTabAdChanged : LifecycleEventObserver {
    private var compatActivity: AppCompatActivity? = null

    /**
     * Stays false when subscribed or when the configured window is missing, unparsable or not
     * positive; onResume and onTabChanged return early while it is false.
     */
    private var hasOpenTabChangedAd = false
    private var lastShowMillis = 0L
    private var showAdDuration = 0L
    private var currentTabPosition = -1

    private fun onCreate() {
        if (SubscribeManager.SubscribeState.isSubscribed()) {
            hasOpenTabChangedAd = false
            return
        }
        val adTimeContent = ConfigStore.getInstance().getString("tpinstall_tab_time")
        showAdDuration = try {
            IntParser.parseIntOrNull(adTimeContent)?.toLong() ?: 0L
        } catch (e: Exception) {
            e.printStackTrace()
            0L
        }
        hasOpenTabChangedAd = showAdDuration > 0
        // Starts the clock at creation, so the first tab switch is measured from here.
        if (hasOpenTabChangedAd) lastShowMillis = System.currentTimeMillis()
        if (DevFlags.DEV) Log.i(TAG, "onCreate: showAdDuration = $showAdDuration")
    }

    private fun onDestroy() {
        compatActivity = null
        lastShowMillis = 0L
    }

    private fun onResume() {
        if (!hasOpenTabChangedAd) return
        val safeActivity = compatActivity ?: return
        AdRegistry.loadAdWithCallback(safeActivity)
    }

    private fun onStop() {

    }

    private fun showTabChangedAd() {
        val safeActivity = compatActivity ?: return
        // A switch that arrives while the activity is below STARTED updates the timer but shows
        // nothing.
        if (!safeActivity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
        AdRegistry.showAd(safeActivity)
    }

    fun initTabPosition(currentTabPosition: Int) {
        this.currentTabPosition = currentTabPosition
        if (DevFlags.DEV) Log.i(TAG, "initTabPosition: currentTabPosition = $currentTabPosition")
    }

    fun initial(activity: AppCompatActivity) {
        this.compatActivity = activity
        // The lifecycle registry replays earlier events to a newly added observer, so ON_CREATE
        // still arrives when this is called from the activity's onCreate.
        this.compatActivity?.lifecycle?.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> onCreate()
            Lifecycle.Event.ON_DESTROY -> onDestroy()
            Lifecycle.Event.ON_RESUME -> onResume()
            Lifecycle.Event.ON_STOP -> onStop()
            else -> {
            }
        }
    }

    fun onTabChanged(currentTabPosition: Int) {
        if (!hasOpenTabChangedAd) return
        if (DevFlags.DEV) Log.i(TAG, "onTabChanged: currentTabPosition = ${this.currentTabPosition} , position = $currentTabPosition")
        // Reporting the current tab again is ignored and does not reset the timer; initTabPosition
        // sets the starting tab for this check.
        if (this.currentTabPosition == currentTabPosition) return
        val next = System.currentTimeMillis()
        // seconds since the last tab change
        val time = (next - lastShowMillis) / 1000
        // Integer division truncates: with a 10-second window, a switch 10.9 s after the last
        // gives time 10 and shows the ad, while one at 11.2 s gives 11 and does not. Either way
        // the position and timer are updated below.
        val hasShowTabAd = time <= showAdDuration
        if (hasShowTabAd) showTabChangedAd()
        this.currentTabPosition = currentTabPosition
        lastShowMillis = next
        if (DevFlags.DEV) Log.i(TAG, "onTabChanged: time = $time , hasShowTabAd = $hasShowTabAd")
    }

    companion object {
        private const val TAG = "ThemesTabAdChanged"
    }


}
