/*
 * Fans each paid impression from AdMob, MAX or TopOn out to the app's reporters: AppAdReporter per
 * oid and in total, FirebaseReporter for MAX and TopOn, and AdRevenueReporter's per-network log. A
 * MAX ad is parsed once into a MaxAdResult that the calls taking it share.
 */
package app.ad.revenue2

import app.ad.revenue.AdRevenueReporter
import com.anythink.core.api.ATAdInfo
import com.applovin.mediation.MaxAd
import com.google.android.gms.ads.AdValue
import com.kk.adpack.max.model.MaxAdResult

/** Hands each paid impression of the three networks to the revenue reporters. */
object AdRevenueRouter {

    fun onAdmobPaid(oid: String, adValue: AdValue, formatCode: Int, adUnitId: String?, source: String?) {
        AppAdReporter.reportAdmobImpression(oid, adValue, adUnitId, source)
        AppAdReporter.onAdmobPaid(adValue)
        // A missing ad unit id is logged as an empty string.
        AdRevenueReporter.logAdMobImpression(adValue, adUnitId.orEmpty(), formatName(formatCode), source)
    }

    fun onMaxRevenue(oid: String, ad: MaxAd) {
        val result = MaxAdResult.parse(ad)
        AppAdReporter.reportMaxImpression(oid, result)
        AppAdReporter.onMaxRevenue(result)
        FirebaseReporter.reportMaxRevenue(result)
        AdRevenueReporter.logAppLovinImpression(ad)
    }

    fun onTopOnRevenue(oid: String, info: ATAdInfo?) {
        AppAdReporter.reportTopOnImpression(oid, info)
        AppAdReporter.onTopOnRevenue(info)
        FirebaseReporter.reportTopOnRevenue(oid, info)
        AdRevenueReporter.logTopOnImpression(info)
    }

    /**
     * Maps the caller's format code to a name, so 5 gives "mrec"; an unknown code such as 9 is
     * passed on as "9".
     */
    private fun formatName(formatCode: Int): String = when (formatCode) {
        0 -> "interstitial"
        1 -> "app_open"
        2 -> "rewarded"
        3 -> "rewarded_interstitial"
        4 -> "native"
        5 -> "mrec"
        6 -> "banner"
        else -> formatCode.toString()
    }
}
