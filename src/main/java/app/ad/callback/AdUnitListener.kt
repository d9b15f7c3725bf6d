/*
 * Gives every AdUnit-level event a default body that logs the oid and the AdUnit through AdLogger:
 * reward at info, failures at warn with errorMsg, the rest at debug. Each method is marked
 * @CallSuper, so lint expects an override to call super and keep that log line.
 */
package app.ad.callback

import app.ad.model.Ad
import androidx.annotation.CallSuper
import app.ad.core.AdLogger
import com.kk.adpack.config.AdUnit

/**
 * AdUnit 级广告事件回调。
 *
 * 区别于 [OidAdListener]：后者聚焦 oid 维度，本接口聚焦
 * 单条 [AdUnit] 的请求细节。
 */
interface AdUnitListener {

    @CallSuper
    fun onAdUnitLoadStarted(oid: String, adUnit: AdUnit) {
        AdLogger.debug { "$oid onAdUnitLoadStarted $adUnit" }
    }

    /**
     * Receives the loaded Ad itself and reads oid and adUnit from it, unlike the other callbacks,
     * which get them as separate arguments.
     */
    @CallSuper
    fun onAdUnitLoaded(ad: Ad) {
        AdLogger.debug { "${ad.oid} onAdUnitLoaded ${ad.adUnit}" }

    }

    @CallSuper
    fun onAdUnitRewardEarned(oid: String, adUnit: AdUnit) {
        AdLogger.info { "$oid onAdUnitRewardEarned $adUnit" }
    }

    @CallSuper
    fun onAdUnitFailedToShow(oid: String, adUnit: AdUnit, errorMsg: String) {
        AdLogger.warn { "$oid onAdUnitFailedToShow $adUnit $errorMsg" }
    }

    @CallSuper
    fun onAdUnitShowed(oid: String, adUnit: AdUnit) {
        AdLogger.debug { "$oid onAdUnitShowed $adUnit" }
    }

    @CallSuper
    fun onAdUnitLoadError(oid: String, adUnit: AdUnit, errorMsg: String) {
        AdLogger.warn { "$oid onAdUnitLoadError $adUnit $errorMsg" }
    }

    @CallSuper
    fun onAdUnitClosed(oid: String, adUnit: AdUnit) {
        AdLogger.debug { "$oid onAdUnitClosed $adUnit" }
    }

}
