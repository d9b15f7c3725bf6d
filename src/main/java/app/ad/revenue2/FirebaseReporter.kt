/*
 * Sends events to Firebase Analytics through one lazily created instance. logEvent is the
 * pass-through that AppAdReporter uses for its aggregated events. The two revenue methods build
 * "ad_impression" events for AppLovin MAX and TopOn. Console output goes through LogUtil only when
 * it is enabled, and exceptions from those methods are swallowed.
 */
package app.ad.revenue2

import android.os.Bundle
import android.util.Log
import app.core.log.LogUtil
import appcontext.AppContextHolder
import com.anythink.core.api.ATAdInfo
import com.google.firebase.analytics.FirebaseAnalytics
import com.kk.adpack.max.model.MaxAdResult

object FirebaseReporter {

    /**
     * The event name AppAdReporter sends when the ads_threshold carry is reached.
     */
    const val AD_THRESHOLD = "ads_threshold"


    // Firebase Analytics 实例,懒加载
    // 注意:必须在applicationContext 初始化后调用
    private val analyticsLazy = lazy { FirebaseAnalytics.getInstance(AppContextHolder.getInstance().getContext()) }
    private val analytics by analyticsLazy

    /**
     * Writes the name and bundle to the debug log when logging is on, then forwards both
     * unchanged.
     */
    fun logEvent(name: String, bundle: Bundle?) {
        if (LogUtil.isLogEnabled()) Log.d("FirebaseReporter", "$name  $bundle")
        analytics.logEvent(name, bundle)
    }

    /**
     * @param result  广告信息
     */
    fun reportMaxRevenue(result: MaxAdResult) {
        try {
            val networkName = result.networkName
            // Network names equal to "Admob", ignoring case, are skipped, so those impressions
            // produce no event here.
            if (networkName.equals(Admob, ignoreCase = true)) return // 过滤谷歌广告
            val params = Bundle().apply {
                putString("ad_platform", "AppLovin")
                putString("ad_source", networkName)
                putString("ad_format", result.formatLabel)
                putString("ad_unit_name", result.adUnitId)
                putString(FirebaseAnalytics.Param.CURRENCY, "USD")
                putDouble(FirebaseAnalytics.Param.VALUE, result.revenue)
            }
            analytics.logEvent("ad_impression", params)
            if (LogUtil.isLogEnabled()) Log.d("FirebaseReporter", "revenueMAX $params")
        } catch (e: Exception) {
            if (LogUtil.isLogEnabled()) Log.e("FirebaseReporter", "revenueMAX ${result.adUnitId} failed")
        }
    }

    /**
     * @param oid     广告位ID
     * @param info    广告信息
     */
    fun reportTopOnRevenue(oid: String, info: ATAdInfo?) {
        if (info == null) return
        try {
            val networkFirmId = info.networkFirmId

            val params = Bundle().apply {
                putString("ad_platform", "TopOn")
                // The source here is the numeric network firm id, not a network name.
                putString("ad_source", "$networkFirmId")
                putString("ad_format", info.topOnAdFormat.orEmpty())
                putString("ad_unit_name", info.topOnPlacementId.orEmpty())
                // The currency falls back to USD only when the info carries none.
                putString(FirebaseAnalytics.Param.CURRENCY, info.currency ?: "USD")
                putDouble(FirebaseAnalytics.Param.VALUE, info.getPublisherRevenue())
            }
            analytics.logEvent("ad_impression", params)
            if (LogUtil.isLogEnabled()) Log.d("FirebaseReporter", "revenueTopOn adInfo = $info")
            if (LogUtil.isLogEnabled()) Log.d("FirebaseReporter", "revenueTopOn $params")
        } catch (e: Exception) {
            if (LogUtil.isLogEnabled()) Log.e("FirebaseReporter", "revenueTopOn $oid failed")
        }
    }


    private const val Admob = "Admob"
}
