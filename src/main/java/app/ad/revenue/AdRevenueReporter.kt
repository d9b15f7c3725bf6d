/*
 * Lazily creates one Facebook AppEventsLogger and forwards purchases, custom events and ad
 * impression revenue to it. Each public method creates the logger from the context held by
 * AppContextHolder when initFacebook has not run yet, so callers need no setup order. The AdMob,
 * AppLovin and TopOn entry points each turn their SDK's revenue object into a currency, a revenue
 * value, a network, a format and a unit id. They then share reportAdRevenue, which packs these
 * into a Bundle and logs an "AdImpression" event.
 */
package app.ad.revenue

import android.content.Context
import android.os.Bundle
import android.util.Log
import appcontext.AppContextHolder
import app.core.log.LogUtil
import com.anythink.core.api.ATAdInfo
import com.applovin.mediation.MaxAd
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.ads.AdValue
import java.math.BigDecimal
import java.util.Currency

object AdRevenueReporter {
    private var facebookLogger: AppEventsLogger? = null

    /**
     * The first logger is kept, so only the context of the first call is used and later calls just
     * log a message.
     */
    fun initFacebook(context: Context) {
        if (this.facebookLogger != null) {
            LogUtil.log("FacebookReporter", "FacebookReporter already init")
            return
        }
        this.facebookLogger = AppEventsLogger.newLogger(context)
    }

    fun logPurchase(amount: Double, currency: Currency?, parameters: Bundle?) {
        if (facebookLogger == null) {
            val context = AppContextHolder.getInstance().context
            initFacebook(context)
        }
        if (LogUtil.isLogEnabled()) {
            Log.d("FacebookReporter", "logPurchase $amount , $parameters")
        }
        // Going through the string form gives BigDecimal the decimal as printed, so 0.1 stays 0.1
        // instead of the long binary expansion that BigDecimal(Double) would produce.
        facebookLogger?.logPurchase(BigDecimal(amount.toString()), currency, parameters)
    }


    fun logEvent(eventName: String, params: Bundle?) {
        if (facebookLogger == null) {
            val context = AppContextHolder.getInstance().context
            initFacebook(context)
        }
        if (LogUtil.isLogEnabled()) {
            Log.d("FacebookReporter", "$eventName $params")
        }
        facebookLogger?.logEvent(eventName, params)
    }


    // ---------- Facebook ----------
    private fun reportAdRevenue(
        platform: String,
        currency: String,
        revenue: Double,
        mediationPlatform: String,
        adType: String,
        adUnitId: String
    ) {
        if (facebookLogger == null) {
            val context = AppContextHolder.getInstance().context
            initFacebook(context)
        }

        val params = Bundle().apply {
            putString("fb_currency", currency)
            putDouble("ad_revenue", revenue)
            putString("ad_type", adType)
            putString("ad_platform", platform)
            putString("ad_unit_id", adUnitId)
            putString("ad_mediation_platform", mediationPlatform)
        }

        // Revenue goes both into the Bundle and in as the event's value to sum, so Facebook can
        // total revenue across impressions.
        facebookLogger?.logEvent("AdImpression", revenue, params)
    }

    // ---------- AdMob ----------
    fun logAdMobImpression(
        adValue: AdValue,
        adUnitId: String,
        adFormat: String,
        mediationPlatform: String?
    ) {
        // AdMob reports in millionths of the currency unit; for example, 1,500,000 micros becomes
        // 1.5.
        val revenue = adValue.valueMicros.toDouble() / 1000.0 / 1000.0
        // A null mediation name is reported as "unknown", whereas the TopOn path below sends empty
        // strings for missing fields.
        val adNetwork = mediationPlatform ?: "unknown"
        val currency = adValue.currencyCode
        reportAdRevenue("AdMob", currency, revenue, adNetwork, adFormat, adUnitId)
    }

    // ---------- AppLovin ----------
    fun logAppLovinImpression(ad: MaxAd) {
        val revenue = ad.revenue
        val adFormat = ad.format.label
        val mediationPlatform = ad.networkName
        val adUnitId = ad.adUnitId
        // The currency is fixed to "USD" here rather than read from the ad.
        reportAdRevenue("AppLovin", "USD", revenue, mediationPlatform, adFormat, adUnitId)
    }

    // ---------- TopOn ----------
    fun logTopOnImpression(info: ATAdInfo?) {
        // A null info reports nothing at all.
        info ?: return
        val revenue = info.publisherRevenue.toDouble()
        val network = info.networkName ?: ""
        val format = info.format ?: ""
        val adUnitId =
            info.placementId ?: ""
        reportAdRevenue("TopOn", "USD", revenue, network, format, adUnitId)
    }
}
