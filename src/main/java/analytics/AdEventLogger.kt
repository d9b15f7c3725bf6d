package analytics

import android.content.Context
import app.ad.revenue2.AdRevenueRouter
import app.ads.style.BannerStyles
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.nativead.NativeAdOptions

/** AdMob glue: banner size, native request options, paid events and their network names. */
object AdEventLogger {

    class NativeOptions(
        val startMuted: Boolean,
        val returnUrlsForImageAssets: Boolean,
        val mediaAspectRatio: Int,
        val requestMultipleImages: Boolean,
        val adChoicesPlacement: Int,
    )

    /** An anchored adaptive banner as wide as the screen. */
    fun adSize(context: Context): AdSize {
        val metrics = context.resources.displayMetrics
        val widthDp = (metrics.widthPixels / metrics.density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, widthDp)
    }

    /** Only styles with a native layout can be requested; null otherwise. */
    fun nativeOptions(oid: String, style: Int): NativeOptions? {
        if (BannerStyles.find(style) == null) return null
        return NativeOptions(
            startMuted = true,
            returnUrlsForImageAssets = false,
            mediaAspectRatio = NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_ANY,
            requestMultipleImages = false,
            adChoicesPlacement = NativeAdOptions.ADCHOICES_TOP_RIGHT,
        )
    }

    fun reportPaidEvent(oid: String, adValue: AdValue, formatCode: Int, adUnitId: String?, source: String?) {
        AdRevenueRouter.onAdmobPaid(oid, adValue, formatCode, adUnitId, source)
    }

    /** The network behind a mediation adapter class, e.g. "...admob.AdMobAdapter" gives "Admob". */
    fun getSourceName(adapterClassName: String?): String? {
        val name = adapterClassName?.substringAfterLast('.') ?: return null
        return when {
            name.contains("AdMob", ignoreCase = true) -> "Admob"
            name.contains("AppLovin", ignoreCase = true) -> "AppLovin"
            name.contains("Facebook", ignoreCase = true) || name.contains("Meta", ignoreCase = true) -> "Facebook"
            else -> name.removeSuffix("MediationAdapter").removeSuffix("Adapter")
        }
    }
}
