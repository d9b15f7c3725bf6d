package com.bralerix.app.splash

import adconfig.ConfigManager
import openad.AppOpenAdUnit

/**
 * The splash's open ad as a full-screen show: once it is on screen, the interstitial gate counts it,
 * so the next interstitial waits its interval.
 */
object OnMixClickListener {
    fun onAdShown() {
        ConfigManager.recordShowRequest(AppOpenAdUnit.oid, true)
    }
}
