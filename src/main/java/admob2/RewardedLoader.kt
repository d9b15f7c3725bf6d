/*
 * Loads a rewarded ad for the unit and reports it as a RewardedAdWrapper. On failure it reports
 * one string that carries the error code, the message and the response info.
 */
package admob2

import android.app.Activity
import app.ad.callback.AdUnitListener
import app.ad.core.AdLogger
import rewarded.RewardedAdWrapper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.kk.adpack.config.AdUnit

internal class RewardedLoader(oid: String, adUnit: AdUnit, adUnitListener: AdUnitListener) : AdmobLoaderBase(oid, adUnit, adUnitListener) {

    override fun loadAd3(activity: Activity) {
        AdLogger.instance.info { "Admob rewardVideo load oid : $oid , adUnit = $adUnit" }
        val request = AdRequest.Builder().build()
        RewardedAd.load(activity.applicationContext, adUnit.value, request, object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) {
                notifyLoaded(RewardedAdWrapper(ad, oid, adUnit))
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                val code = loadAdError.code
                val message = loadAdError.message
                val r = loadAdError.responseInfo
                // Unlike the other loaders, the failure text packs all three fields. For code 3
                // and message M it reads "code: 3 message: M response : " followed by the response
                // info's string form, which prints as null when the SDK gives no response info.
                notifyFailed("code: $code message: $message response : $r")
            }
        })
    }
}
