/*
 * Logs each OidAdListener event as the oid followed by the event name through AdLogger, with a
 * fixed level per event; onAdInfo keeps the interface's empty default and logs nothing.
 */
package app.ad.callback

import app.ad.core.AdLogger

/**
 * 将 oid 级广告事件输出到日志。
 */
object AdEventLogger : OidAdListener {

    override fun onRewardEarned(oid: String) {
        AdLogger.info { "$oid onRewardEarned" }
    }

    override fun onAdClosed(oid: String) {
        AdLogger.debug { "$oid onAdClosed" }
    }

    override fun onAdLoadStarted(oid: String) {
        AdLogger.verbose { "$oid onAdLoadStarted" }
    }

    /**
     * Both failure callbacks log at warn and append errorMsg after the event name.
     */
    override fun onAdLoadError(oid: String, errorMsg: String) {
        AdLogger.warn { "$oid onAdLoadError $errorMsg" }
    }

    override fun onAdLoaded(oid: String) {
        AdLogger.verbose { "$oid onAdLoaded" }
    }

    override fun onAdShowed(oid: String) {
        AdLogger.debug { "$oid onAdShowed" }
    }

    override fun onAdFailedToShow(oid: String, errorMsg: String) {
        AdLogger.warn { "$oid onAdFailedToShow $errorMsg" }
    }
}
