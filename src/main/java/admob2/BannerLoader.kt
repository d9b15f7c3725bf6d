/*
 * Builds an AdMob banner view for the unit and reports it once loaded, choosing a collapsible or a
 * standard request from the unit's banner extra. loadAd3 picks the path. Each path creates a
 * hidden AdView and attaches a listener that wraps the view in AdmobBannerAd on its first load,
 * then calls loadAd.
 */
package admob2

import android.app.Activity
import android.os.Bundle
import android.view.View
import analytics.AdEventLogger
import app.ad.callback.AdUnitListener
import app.ad.core.AdLogger
import app.ads.admob.AdmobBannerAd
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.kk.adpack.config.AdUnit
import com.kk.adpack.config.BannerExtra

internal class BannerLoader(oid: String, adUnit: AdUnit, adUnitListener: AdUnitListener) : AdmobLoaderBase(oid, adUnit, adUnitListener) {

    private fun loadCollapsible(activity: Activity, extra: BannerExtra) {
        AdLogger.instance.info { "AdMobBannerLoader: loadCollapsible: extra: $extra" }
        val context = activity.applicationContext
        val view = AdView(activity).apply {
            adSize = AdEventLogger.adSize(context)
            adUnitId = adUnit.value
            visibility = View.GONE
        }
        // Create the *Mediation Extras* for the Collapsible banner ad.
        val bundle = Bundle().apply {
            // The value for the collapsible key comes from extra.keyOrientation, and the bundle
            // reaches the request only when firstExpand is 0.
            putString("collapsible", extra.keyOrientation)
        }
        view.adListener = object : AdListener() {
            private var loaded = false
            override fun onAdLoaded() {
                // AdView can call onAdLoaded again when it refreshes, and this flag lets only the
                // first call reach notifyLoaded, so a refresh never delivers a second ad.
                if (loaded) return
                loaded = true
                val ad = AdmobBannerAd(view, oid, adUnit).apply {
                    setExtra(extra)
                }
                notifyLoaded(ad)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                notifyFailed(error.message)
            }
        }
        val builder = AdRequest.Builder()
        // With firstExpand 0 the collapsible extras are added. Any other value, such as 1, sends a
        // plain request, although the view and listener are built the same way as on the
        // collapsible path.
        if (extra.firstExpand == 0) {
            builder.addNetworkExtrasBundle(AdMobAdapter::class.java, bundle)
        }
        val request = builder.build()
        view.loadAd(request)
        //when ad loaded, call adListener.onAdLoaded
    }

    private fun loadStandard(activity: Activity) {
        val context = activity.applicationContext
        // This path builds the AdView from the application context, while the collapsible path
        // uses the activity itself.
        val v = AdView(context).apply {
            adSize = AdEventLogger.adSize(context)
            adUnitId = adUnit.value
            visibility = View.GONE
        }
        v.adListener = object : AdListener() {
            private var loaded = false
            override fun onAdLoaded() {
                if (loaded) return
                loaded = true
                notifyLoaded(AdmobBannerAd(v, oid, adUnit))
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                notifyFailed(error.message)
            }
        }
        val request = AdRequest.Builder().build()
        v.loadAd(request)
    }

    override fun loadAd3(activity: Activity) {
        val extra = adUnit.bannerExtra
        val bannerType = extra.bannerType
        AdLogger.instance.info { "AdMobBannerLoader: extra: $extra" }
        // banner type 1: collapsible banner
        if (bannerType == 1) {
            loadCollapsible(activity, extra)
            return
        }
        loadStandard(activity)
    }

    companion object
}
