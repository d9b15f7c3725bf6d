/*
 * Loads a MAX native ad rendered into a layout chosen by the unit's style. startLoad looks up the
 * style for oid, builds a MaxNativeAdViewBinder from its view ids, creates a MaxNativeAdView and
 * passes it to MaxNativeAdLoader.loadAd. NativeAdListener turns the outcome into one of two calls.
 * It calls onAdLoaded with a NativeAdWrapper holding the view, loader and ad, or it calls
 * onLoadError.
 */
package adloader

import android.app.Activity
import app.ad.callback.AdUnitListener
import app.ad.core.AdLogger
import app.ad.nativead.NativeAdWrapper
import app.ad.style.NativeAdStyles
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.kk.adpack.config.AdUnit

/**
 * MAX 原生广告加载器
 */
class MaxNativeLoader(oid: String, adUnit: AdUnit, adUnitListener: AdUnitListener) :
        BaseMaxAdLoader(oid, adUnit, adUnitListener) {

    companion object {
        private const val TAG = "MAXNativeLoader"
    }

    override fun startLoad(activity: Activity) {
        // 获取广告样式
        val style = adUnit.style
        // 查找原生样式风格
        val adStyle = NativeAdStyles.find(oid, style)
        AdLogger.i { "$TAG oid = $oid , adStyle: $style" }
        // This runs after the base loader has marked the unit as loading, so reporting an error
        // here is what clears that mark. Unlike the base pre-checks, this error is delivered
        // synchronously, before load returns.
        if (adStyle == null) {
            reportMissingOptions()
            return
        }
        val adViewBinding = adStyle.adViewBinding
        // Each id from the style's binding is mapped to the matching MAX view slot, and the layout
        // itself comes from layoutId.
        val binder = MaxNativeAdViewBinder.Builder(adViewBinding.layoutId)
            .setTitleTextViewId(adViewBinding.titleId)
            .setBodyTextViewId(adViewBinding.bodyId)
            .setIconImageViewId(adViewBinding.iconId)
            .setMediaContentViewGroupId(adViewBinding.mediaId)
            .setCallToActionButtonId(adViewBinding.ctaId)
            .setAdvertiserTextViewId(adViewBinding.advertiserId)
            .setOptionsContentViewGroupId(adViewBinding.optionsId)
            .build()

        val adView = MaxNativeAdView(binder, activity.applicationContext)
        // The listener and later the wrapper keep this loader instance, so it stays reachable
        // after the ad has loaded.
        val loader = MaxNativeAdLoader(adUnit.value, activity.applicationContext)
        loader.setNativeAdListener(NativeAdListener(loader, this))
        // 加载广告
        loader.loadAd(adView)
    }

    private fun reportMissingOptions() {
        onLoadError("Max: $oid, options must be configured")
    }

    /**
     * 原生广告监听器
     */
    class NativeAdListener(
        private val adLoader: MaxNativeAdLoader,
        private val nativeLoader: MaxNativeLoader
    ) : MaxNativeAdListener() {

        /**
         * The listener is detached first, on this path and on the failure path, so it handles only
         * this one request.
         */
        override fun onNativeAdLoaded(view: MaxNativeAdView?, ad: MaxAd) {
            // 清理监听器引用
            adLoader.setNativeAdListener(null)
            // A loaded ad that arrives without a view counts as a failure, so the registry mark is
            // still cleared.
            if (view != null) {
                nativeLoader.onAdLoaded(
                    NativeAdWrapper(
                        view,
                        adLoader,
                        ad,
                        nativeLoader.oid,
                        nativeLoader.adUnit
                    )
                )
            } else {
                nativeLoader.onLoadError("nativeAdView returned from AppLovin is null!")
            }
        }

        override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
            // 清理监听器引用
            adLoader.setNativeAdListener(null)
            nativeLoader.onLoadError(error.message ?: "")
        }

        /**
         * Clicks and expiry are only logged and do not reach the base loader.
         */
        override fun onNativeAdClicked(maxAd: MaxAd) {
            super.onNativeAdClicked(maxAd)
            AdLogger.d { "${nativeLoader.oid}, $TAG, onNativeAdClicked() " }
        }

        override fun onNativeAdExpired(max: MaxAd) {
            super.onNativeAdExpired(max)
            AdLogger.d { "${nativeLoader.oid}, $TAG, onNativeAdExpired() " }
        }
    }

}
