/*
 * Requests a MAX interstitial for the unit and reports the result through the base loader's
 * callbacks. A success is wrapped in InterstitialAdWrapper together with the same
 * MaxInterstitialAd instance. Revenue and request callbacks go to companion helpers that only log.
 */
package adloader

import android.app.Activity
import app.ad.callback.AdUnitListener
import app.ad.core.AdLogger
import app.ad.interstitial.InterstitialAdWrapper
import app.ad.listener.MaxInterstitialListener
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.kk.adpack.config.AdUnit

/**
 * MAX 插屏广告加载器
 */
class MaxInterstitialLoader(oid: String, adUnit: AdUnit, adUnitListener: AdUnitListener) :
    BaseMaxAdLoader(oid, adUnit, adUnitListener) {

    override fun startLoad(activity: Activity) {
        // Captures the loader here, because inside the object expression below `this` refers to
        // the listener.
        val loader = this
        // 创建插屏广告实例
        val interAd = MaxInterstitialAd(adUnit.value, activity)
        // 设置加载监听
        interAd.setListener(object : MaxInterstitialListener(oid) {
            // Unlike the banner and MREC loaders, this listener is not detached after the outcome,
            // and a null error message is reported as an empty string.
            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                super.onAdLoadFailed(adUnitId, error)
                // 通知加载失败
                loader.onLoadError(error.message ?: "")
            }

            override fun onAdLoaded(ad: MaxAd) {
                super.onAdLoaded(ad)
                // 通知加载成功并包装
                loader.onAdLoaded(InterstitialAdWrapper(interAd, adUnitId, loader.adUnit))
            }
        })
        // 设置收益监听
        interAd.setRevenueListener { ad -> onRevenuePaid(loader, ad) }
        // 设置请求监听
        interAd.setRequestListener { s -> onRequestInfo(loader, s) }
        // 执行加载
        interAd.loadAd()
        // Logged after loadAd returns, so it records that the request was issued, not that it
        // finished.
        AdLogger.i { "MAXInterLoader: realLoad(): oid: $oid, adUnit: $adUnit" }
    }

    companion object {
        private fun onRevenuePaid(loader: MaxInterstitialLoader, ad: MaxAd) {
            AdLogger.i { "MAXInterLoader: RevenueListener: oid: ${loader.oid}, $ad." }
        }

        private fun onRequestInfo(loader: MaxInterstitialLoader, content: String) {
            AdLogger.i { "MAXInterLoader: RequestListener: oid: ${loader.oid}, content: $content" }
        }
    }

}
