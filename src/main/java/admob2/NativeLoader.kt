/*
 * Loads a native ad whose request options come from AdEventLogger.nativeOptions for this oid and
 * style, and fails at once when there are none. The builder gets video and native options, a
 * failure listener and a native-ad callback before build and loadAd run, and a loaded ad reaches
 * notifyLoaded as a NativeAdWrapper.
 */
package admob2

import android.app.Activity
import analytics.AdEventLogger
import app.ad.callback.AdUnitListener
import app.ad.core.AdLogger
import nativead.NativeAdWrapper
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.kk.adpack.config.AdUnit

internal class NativeLoader(oid: String, adUnit: AdUnit, adUnitListener: AdUnitListener) : AdmobLoaderBase(oid, adUnit, adUnitListener) {

    override fun loadAd3(activity: Activity) {
        val adStyle = adUnit.style
        val options = AdEventLogger.nativeOptions(oid, adStyle)
        AdLogger.instance.info { "AdMobNativeLoader oid = $oid , adStyle: $adStyle" }
        // A null result means there are no options for this oid and style, so the load fails with
        // a message that names the oid and no request is sent.
        if (options == null) {
            reportMissingOptions()
            return
        }
        val adLoader = AdLoader.Builder(activity.applicationContext, adUnit.value)
        //video
        val videoOptions = VideoOptions.Builder()
                .setStartMuted(options.startMuted)
                .build()
        // Specify the NativeAdOptions Media Aspect Ratio
        val adOptions = NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .setReturnUrlsForImageAssets(options.returnUrlsForImageAssets)
                .setMediaAspectRatio(options.mediaAspectRatio)
                .setRequestMultipleImages(options.requestMultipleImages)
                .setAdChoicesPlacement(options.adChoicesPlacement)
                .build()
        adLoader.withNativeAdOptions(adOptions)
        // This listener carries only failures, because success arrives through forNativeAd below,
        // so both must be set before build() is called.
        adLoader.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(error: LoadAdError) {
                notifyFailed(error.message)
            }
        })
        adLoader.forNativeAd { na ->
            onNativeAdLoaded(na)
        }
        // A fresh default request is sent, and one native ad is requested per call.
        adLoader.build().loadAd(AdRequest.Builder().build())
    }

    private fun reportMissingOptions() {
        notifyFailed("Admob: ${oid}, options must be configured")
    }

    private fun onNativeAdLoaded(na: NativeAd) {
        notifyLoaded(NativeAdWrapper(na, oid, adUnit))
    }
}
