/*
 * An interstitial whose load and show first ask ConfigManager whether the oid is allowed, and only
 * then apply the parent's subscription and readiness checks.
 */
package com.bralerix.app.ad

import app.ad.callback.OidAdListener
import adconfig.ConfigManager
import android.app.Activity
import android.util.Log

// 受插页配置控制的插页广告，统一处理配置检查
open class ConfigGatedInterstitialAd(oid: String) : InterstitialAd2(oid) {

    override fun loadAd(activity: Activity, listener: OidAdListener?) {
        val gate = ConfigManager
        // A blocked load returns without calling the listener.
        if (!gate.isAllowed(oid)) {
            if (AdRegistry.isLogEnabled()) Log.w("AdPack", "loadAd($oid): blocked by interstitial config!")
            return
        }
        super.loadAd(activity, listener)
    }

    override fun canShow(activity: Activity): Boolean {
        val gate = ConfigManager
        val allowed = gate.isAllowed(oid)
        // The request is recorded with its readiness before the permission is acted on, so blocked
        // attempts are counted too.
        gate.recordShowRequest(oid, isReady())
        if (!allowed) {
            if (AdRegistry.isLogEnabled()) Log.w("AdPack", "showAd($oid): blocked by interstitial config!")
            return false
        }
        return super.canShow(activity)
    }
}
