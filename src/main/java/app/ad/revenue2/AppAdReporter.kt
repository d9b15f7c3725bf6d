/*
 * Turns per-impression ad revenue from AdMob, AppLovin MAX and TopOn into analytics events. The
 * report*Impression methods send one event per impression, carrying platform, source, unit and a
 * USD value. The on* revenue methods pass only the amount into checkCombinationRevenue, which
 * keeps five running totals. Those totals are read from SharedPreferences on first use and updated
 * on each call. When a total reaches its limit it becomes a total, purchase, threshold or tiered
 * "Ad_Revenue_" event, and all five are then written back to memory and storage together. The
 * totals are plain vars with no locking.
 */
package app.ad.revenue2

import android.content.Context
import android.os.Bundle
import android.util.Log
import app.ad.revenue.AdRevenueReporter
import appcontext.AppContextHolder
import com.anythink.core.api.ATAdInfo
import com.google.android.gms.ads.AdValue
import com.google.firebase.analytics.FirebaseAnalytics
import com.kk.adpack.max.model.MaxAdResult
import com.bralerix.app.ad.AdRegistry
import config.ConfigStore
import purchase.PurchaseReporter
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Currency
import java.util.Locale

object AppAdReporter {


    // 广告收入统计
    private val decimalFormatLazy = lazy {
        // "#.00" with DOWN rounding truncates to two decimals and drops a zero integer part, so
        // 0.129 formats as ".12". The English symbols keep the separator a dot whatever the device
        // locale is.
        val format = DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH))
        format.roundingMode = RoundingMode.DOWN
        format
    }
    private val decimalFormat by decimalFormatLazy

    /**
     * Lazy, so the context is fetched only when the totals are first read or saved; here the file
     * stores the five running totals.
     */
    private val preferencesLazy = lazy { AppContextHolder.getInstance().getContext().getSharedPreferences("app_ad_track", Context.MODE_PRIVATE) }
    private val preferences by preferencesLazy

    private val reportCurrency = Currency.getInstance("USD")

    /**
     * Revenue not yet sent as the total event because the sum stayed under 0.01; it is reset to 0
     * whenever that event fires.
     */
    private var totalRevenue = 0F
    /**
     * All revenue counted since the totals were first stored; nothing here ever resets it.
     */
    private var grandTotalRevenue = 0F

    /**
     * Grand total at the last tiered event, truncated to cents; the next tiered event needs at
     * least 0.01 more than this.
     */
    private var grandReportRevenue = 0F

    // 远程配置累计值
    private var remoteReportRevenue = 0F
    // 配置阈值累计值
    private var remoteRevenueThreshold = 0F
    /**
     * 广告开关 ads_threshold, 开启后统计超过阈值的广告收入
     */
    private val adsThreshold: Float get() = try {
        // Read again on every access, so a config change applies at once. An empty, non-numeric or
        // failing value gives 0, which turns threshold events off.
        ConfigStore.getInstance().getString("ads_threshold").takeIf { it.isNotEmpty() }?.toFloatOrNull() ?: 0F
    } catch (tr: Throwable) {
        tr.printStackTrace()
        0F
    }

    /**
     * 单次purchase事件上报阈值, 超过该值后, 调用purchase接口
     */
    private val purchaseThreshold: Float get() = try {
        // Parsed the same way as adsThreshold; 0 turns purchase reporting off in
        // checkCombinationRevenue.
        ConfigStore.getInstance().getString("purchase_threshold_value").takeIf { it.isNotEmpty() }?.toFloatOrNull() ?: 0F
    } catch (tr: Throwable) {
        tr.printStackTrace()
        0F
    }

    /**
     * Sends one impression event to Firebase and PurchaseReporter without touching the running
     * totals; onAdmobPaid feeds those separately.
     */
    fun reportAdmobImpression(oid: String, adValue: AdValue, unitName: String?, source: String?) {
        try {
            // valueMicros is in millionths, so 2500 becomes 0.0025; the event is labelled USD.
            val revenue = adValue.valueMicros / 1e6
            val params = Bundle().apply {
                putString("oid", oid)
                putString(Const.AD_PLATFORM, Const.ADMOB)
                putString(Const.AD_SOURCE, source ?: "")
                putString(Const.AD_UNIT_NAME, unitName ?: "")
                putString(FirebaseAnalytics.Param.CURRENCY, "USD")
                putDouble(FirebaseAnalytics.Param.VALUE, revenue)
            }
            FirebaseReporter.logEvent(Const.ACTION_AD_IMPRESSION_REVENUE, params)
            PurchaseReporter.logEvent(Const.ACTION_AD_IMPRESSION_REVENUE, params)
        } catch (tr: Exception) {
            tr.printStackTrace()
        }
    }

    /**
     * Adds the paid amount to the shared totals; any exception is printed and swallowed.
     */
    fun onAdmobPaid(adValue: AdValue) {
        try {
            val revenue = adValue.valueMicros / 1e6
            checkCombinationRevenue(revenue)
        } catch (tr: Exception) {
            tr.printStackTrace()
        }
    }

    /**
     * Same impression event as the AdMob path, plus the ad format, with MAX's revenue value put in
     * as is.
     */
    fun reportMaxImpression(oid: String, result: MaxAdResult) {
        try {
            val params = Bundle().apply {
                putString("oid", oid)
                putString(Const.AD_PLATFORM, Const.APPLOVIN)
                putString(Const.AD_SOURCE, result.networkName)
                putString(Const.AD_FORMAT, result.formatLabel)
                putString(Const.AD_UNIT_NAME, result.adUnitId)
                putString(FirebaseAnalytics.Param.CURRENCY, "USD")
                putDouble(FirebaseAnalytics.Param.VALUE, result.revenue)
            }
            FirebaseReporter.logEvent(Const.ACTION_AD_IMPRESSION_REVENUE, params)
            PurchaseReporter.logEvent(Const.ACTION_AD_IMPRESSION_REVENUE, params)
        } catch (tr: Exception) {
            tr.printStackTrace()
        }
    }

    fun onMaxRevenue(result: MaxAdResult) {
        try {
            val revenue = result.revenue
            checkCombinationRevenue(revenue)
        } catch (tr: Exception) {
            tr.printStackTrace()
        }
    }

    /**
     * A null info sends nothing; a null network, format or placement becomes an empty string.
     */
    fun reportTopOnImpression(oid: String, info: ATAdInfo?) {
        if (info == null) return
        try {
            val params = Bundle().apply {
                putString("oid", oid)
                putString(Const.AD_PLATFORM, Const.TOPON)
                putString(Const.AD_SOURCE, info.networkName.orEmpty())
                putString(Const.AD_FORMAT, info.format.orEmpty())
                putString(Const.AD_UNIT_NAME, info.placementId.orEmpty())
                putString(FirebaseAnalytics.Param.CURRENCY, "USD")
                putDouble(FirebaseAnalytics.Param.VALUE, info.publisherRevenue)
            }
            FirebaseReporter.logEvent(Const.ACTION_AD_IMPRESSION_REVENUE, params)
            PurchaseReporter.logEvent(Const.ACTION_AD_IMPRESSION_REVENUE, params)
        } catch (tr: Exception) {
            tr.printStackTrace()
        }
    }

    /**
     * A null info adds nothing to the totals.
     */
    fun onTopOnRevenue(info: ATAdInfo?) {
        if (info == null) return
        try {
            val revenue = info.publisherRevenue
            checkCombinationRevenue(revenue)
        } catch (tr: Exception) {
            tr.printStackTrace()
        }
    }

    /**
     * 多平台广告收入统计
     */

    private fun checkCombinationRevenue(revenue: Double) {
        var bundle: Bundle
        // Loads the stored totals when all three in-memory totals are zero, as they are at process
        // start.
        if (grandTotalRevenue == 0F && totalRevenue == 0F && grandReportRevenue == 0F) {
            loadRevenueCache()
        }
        // 统计总收入
        var report1 = 0F
        val allRevenue = totalRevenue + revenue
        // Example: a carry of 0.004 plus 0.007 gives 0.011, which is reported, and report1 stays 0
        // so the carry resets. A carry of 0.004 plus 0.003 gives 0.007, which is carried to the
        // next call.
        if (allRevenue >= 0.01) {
            bundle = Bundle().apply {
                putDouble(FirebaseAnalytics.Param.VALUE, allRevenue)
                putString(FirebaseAnalytics.Param.CURRENCY, "USD")
            }
            FirebaseReporter.logEvent(Const.ACTION_AD_TOTAL_REVENUE, bundle)
            AdRevenueReporter.logEvent(Const.ACTION_AD_TOTAL_REVENUE, bundle)
            PurchaseReporter.logEvent(Const.ACTION_AD_TOTAL_REVENUE, bundle)
        } else {
            report1 = allRevenue.toFloat()
        }

        // 统计总收入, 只发送内购事件
        var report2 = 0F
        val pRevenue = purchaseThreshold
        // With no purchase threshold configured, no carry is kept.
        if (pRevenue > 0) {
            val remoteAllRevenue = remoteReportRevenue + revenue
            // Once the carry reaches the threshold, the whole accumulated sum goes to logPurchase
            // and report2 stays 0. Example: a threshold of 0.05, with 0.045 carried and 0.01 new,
            // reports 0.055.
            if (remoteAllRevenue >= pRevenue) {
                // 发送支付事件
                bundle = Bundle().apply {
                    putDouble(FirebaseAnalytics.Param.VALUE, remoteAllRevenue)
                    putString(FirebaseAnalytics.Param.CURRENCY, "USD")
                }
                AdRevenueReporter.logPurchase(remoteAllRevenue, reportCurrency, bundle)
            } else {
                report2 = remoteAllRevenue.toFloat()
            }
        } else {
            report2 = 0F
        }

        // 统计阈值收入
        val report3 = reportThresholdRevenue(revenue)

        // 统计显示广告总收入
        var report4 = grandReportRevenue
        // The new revenue is added before comparing against the last tiered value.
        val currentAllGrandValue = grandTotalRevenue + revenue
        val grandDiffValue = currentAllGrandValue - grandReportRevenue
        if (AdRegistry.isDebugMode()) {
            Log.d("AppAdReporter", "checkCombinationAdsRevenueReporter: currentAllGrandValue: $currentAllGrandValue , revenue: $revenue , grandDiffValue: $grandDiffValue , lastReportValue: $grandReportRevenue")
        }
        // Fires once the grand total has grown by at least 0.01 since the last tiered event.
        // Example: with a last value of 0.12, a total of 0.1283 differs by 0.0083 and sends
        // nothing. A total of 0.1301 sends "Ad_Revenue_0013" and sets report4 to 0.13.
        if (grandDiffValue >= 0.01) {
            val name = getReportName2(currentAllGrandValue)
            bundle = Bundle().apply {
                putDouble(FirebaseAnalytics.Param.VALUE, currentAllGrandValue)
                putString(FirebaseAnalytics.Param.CURRENCY, "USD")
            }
            FirebaseReporter.logEvent(name, bundle)
            AdRevenueReporter.logEvent(name, bundle)
            PurchaseReporter.logEvent(name, bundle)
            // Truncating to cents puts the next trigger 0.01 above a whole cent rather than above
            // the raw total.
            report4 = currentAllGrandValue.toBigDecimal().setScale(2, RoundingMode.DOWN).toFloat()
        }
        // Saved only after every branch has run, so the five totals move together in memory and
        // storage; the grand total is narrowed to Float here.
        saveRevenueCache(report1, currentAllGrandValue.toFloat(), report4, report2, report3)
    }


    /**
     * Uses the same carry-and-reset pattern as the purchase threshold, but sends an ads_threshold
     * event to Firebase and PurchaseReporter. It returns the new carry, which is 0 after an event
     * or when the threshold is off.
     */
    private fun reportThresholdRevenue(revenue: Double): Float {
        val aThreshold = adsThreshold
        return if (aThreshold > 0) {
            val thresholdValue = remoteRevenueThreshold + revenue
            if (thresholdValue >= aThreshold) {
                val bundle = Bundle().apply {
                    putDouble(FirebaseAnalytics.Param.VALUE, thresholdValue)
                    putString(FirebaseAnalytics.Param.CURRENCY, "USD")
                }
                FirebaseReporter.logEvent(FirebaseReporter.AD_THRESHOLD, bundle)
                PurchaseReporter.logEvent(FirebaseReporter.AD_THRESHOLD, bundle)
                0F
            } else {
                thresholdValue.toFloat()
            }
        } else {
            0F
        }
    }

    /**
     * Builds a four-digit event suffix from the value truncated to cents, left-padded with zeros.
     * For example, 0.1301 becomes ".13" and then "0013", 1.5 becomes "1.50" and then "0150", and
     * 12.34 becomes "1234". Past four digits only the first four are kept, so 123.45 also gives
     * "1234". Any exception returns the default name.
     */
    private fun getReportName2(value: Double): String {
        try {
            val scaleValue = decimalFormat.format(value)
            val originSize = scaleValue.length - 1
            // The count of leading zeros needed to reach four digits: the formatted length minus
            // its dot, taken from 4.
            val outSize = 4 - originSize
            val newVal = StringBuilder()
            if (outSize in 1..3) {
                for (i in 0 until outSize) {
                    newVal.append("0")
                }
            }
            for (c in scaleValue.toCharArray()) {
                // Skips the dot and stops appending once four characters are present.
                if (c == '.' || newVal.length >= 4) {
                    continue
                }
                newVal.append(c)
            }
            val name = Const.AD_REVENUE + newVal.toString()
            if (AdRegistry.isDebugMode()) {
                Log.i("AppAdReporter", "getReportName() revenue: $value , scaleValue: $scaleValue, outSize: $outSize , name: $name")
            }
            return name
        } catch (tr: Exception) {
            tr.printStackTrace()
        }
        return Const.AD_REVENUE_DEFAULT
    }

    /**
     * The arguments, in order, are the total carry, the grand total, the last tiered value, the
     * purchase carry and the threshold carry.
     */
    private fun saveRevenueCache(sumValue: Float, sum2Value: Float, sum3Value: Float, sum4Value: Float, sum5Value: Float) {
        this.totalRevenue = sumValue
        this.grandTotalRevenue = sum2Value
        this.grandReportRevenue = sum3Value
        this.remoteReportRevenue = sum4Value
        this.remoteRevenueThreshold = sum5Value
        val preferences = preferences
        val editor = preferences.edit()
        editor.putFloat(Const.TOTAL_REVENUE, sumValue)
        editor.putFloat(Const.GRAND_TOTAL_REVENUE, sum2Value)
        editor.putFloat(Const.GRAND_REPORT_REVENUE, sum3Value)
        editor.putFloat(Const.REMOTE_REPORT_REVENUE, sum4Value)
        editor.putFloat(Const.REMOTE_REVENUE_THRESHOLD, sum5Value)
        // commit writes synchronously, so the totals are on disk before returning. A failure only
        // logs, which leaves memory ahead of storage.
        val commit: Boolean = editor.commit()
        if (!commit) {
            Log.e("AppAdReporter", "editReport fail ")
        }
    }

    private fun loadRevenueCache() {
        totalRevenue = preferences.getFloat(Const.TOTAL_REVENUE, 0F)
        grandTotalRevenue = preferences.getFloat(Const.GRAND_TOTAL_REVENUE, 0F)
        grandReportRevenue = preferences.getFloat(Const.GRAND_REPORT_REVENUE, 0F)

        remoteReportRevenue = preferences.getFloat(Const.REMOTE_REPORT_REVENUE, 0F)
        remoteRevenueThreshold = preferences.getFloat(Const.REMOTE_REVENUE_THRESHOLD, 0F)
    }


    /**
     * Holds the event names, bundle keys and preference keys used by the reporter.
     */
    private object Const {
        const val ACTION_AD_IMPRESSION_REVENUE = "Ad_Impression_Revenue"
        const val AD_PLATFORM = "ad_platform"
        const val AD_SOURCE = "ad_source"
        const val AD_FORMAT = "ad_format"
        const val AD_UNIT_NAME = "ad_unit_name"
        const val ADMOB = "Admob"
        const val APPLOVIN = "AppLovin"
        const val TOPON = "TopOn"

        const val ACTION_AD_TOTAL_REVENUE = "Total_Ads_Revenue_001" // 广告总收入

        // 广告单次收入累计值
        const val REMOTE_REVENUE_THRESHOLD = "remote_revenue_threshold_cache"
        const val REMOTE_REPORT_REVENUE = "remote_report_revenue_cache"

        const val TOTAL_REVENUE = "total_revenue_cache"
        const val GRAND_TOTAL_REVENUE = "grand_total_revenue_cache"
        const val GRAND_REPORT_REVENUE = "grand_report_revenue_cache"
        const val AD_REVENUE = "Ad_Revenue_"
        /**
         * Used as the event name when the suffix cannot be built.
         */
        const val AD_REVENUE_DEFAULT = AD_REVENUE + "0001" // 广告收入起步事件
    }
}
