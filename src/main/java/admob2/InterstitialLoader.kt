/*
 * Requests an interstitial ad for the unit id with a default request. The callback becomes either
 * notifyLoaded with an AdMobInterstitial wrapper or notifyFailed with the error message.
 */
package admob2

import android.app.Activity
import admob.AdMobInterstitial
import app.ad.callback.AdUnitListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.kk.adpack.config.AdUnit

internal class InterstitialLoader(oid: String, adUnit: AdUnit, adUnitListener: AdUnitListener) : AdmobLoaderBase(oid, adUnit, adUnitListener) {

    override fun loadAd3(activity: Activity) {
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(activity.applicationContext, adUnit.value, adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        notifyLoaded(AdMobInterstitial(interstitialAd, oid, adUnit))
                    }

                    // Only the message text is forwarded, so the error code and response info are
                    // dropped, unlike in RewardedLoader.
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        notifyFailed(loadAdError.message)
                    }
                })
    }
}
