/*
 * Loads an app-open ad for the unit id and reports it through notifyLoaded, wrapped in
 * AppOpenAdWrapper, or reports the error message through notifyFailed.
 */
package admob2

import android.app.Activity
import app.ad.callback.AdUnitListener
import appopen.AppOpenAdWrapper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.kk.adpack.config.AdUnit

internal class AppOpenLoader(oid: String, adUnit: AdUnit, adUnitListener: AdUnitListener) : AdmobLoaderBase(oid, adUnit, adUnitListener) {

    override fun loadAd3(activity: Activity) {
        val adRequest = AdRequest.Builder().build()
        // Orientation is fixed to portrait for every load, and the application context is passed
        // rather than the activity.
        AppOpenAd.load(activity.applicationContext, adUnit.value, adRequest, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                notifyLoaded(AppOpenAdWrapper(ad, oid, adUnit))
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                notifyFailed(error.message)
            }

        })
    }
}
