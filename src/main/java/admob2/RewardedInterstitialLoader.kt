/*
 * Loads a rewarded interstitial ad with a default request after logging the oid and unit. It
 * reports either a RewardedInterstitialAdWrapper through notifyLoaded or the error message through
 * notifyFailed.
 */
package admob2

import android.app.Activity
import app.ad.callback.AdUnitListener
import app.ad.core.AdLogger
import rewarded.RewardedInterstitialAdWrapper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import com.kk.adpack.config.AdUnit

internal class RewardedInterstitialLoader(oid: String, adUnit: AdUnit, adUnitListener: AdUnitListener) : AdmobLoaderBase(oid, adUnit, adUnitListener) {

    override fun loadAd3(activity: Activity) {
        // The whole adUnit is interpolated here, so the log line shows whatever its toString
        // produces.
        AdLogger.instance.info { "Admob reward load oid : $oid , adUnit = $adUnit" }
        val adRequest = AdRequest.Builder().build()
        RewardedInterstitialAd.load(activity.applicationContext, adUnit.value, adRequest,
                object : RewardedInterstitialAdLoadCallback() {
                    // As in the interstitial and app-open loaders, only the message reaches
                    // notifyFailed and the code is not passed on.
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        notifyFailed(adError.message)
                    }

                    override fun onAdLoaded(rewardedInterstitialAd: RewardedInterstitialAd) {
                        notifyLoaded(RewardedInterstitialAdWrapper(rewardedInterstitialAd, oid, adUnit))
                    }
                })
    }
}
