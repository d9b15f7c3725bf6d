/*
 * Loads one banner into a MaxAdView built on the application context and returns it through the
 * base loader's callbacks, wrapped in BannerAdWrapper.
 */
package adloader

import android.app.Activity
import app.ad.banner.BannerAdWrapper
import app.ad.callback.AdUnitListener
import app.ad.listener.MaxListener
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.kk.adpack.config.AdUnit

/**
 * MAX Banner 广告加载器
 */
class MaxBannerAdLoader(oid: String, adUnit: AdUnit, adUnitListener: AdUnitListener) :
        BaseMaxAdLoader(oid, adUnit, adUnitListener) {

    override fun startLoad(activity: Activity) {
        val bannerView = MaxAdView(
            adUnit.value,
            MaxAdFormat.BANNER,
            activity.applicationContext
        )

        val listener = BannerListener(bannerView, this, oid)
        bannerView.setListener(listener)
        bannerView.loadAd()
        // Auto refresh is stopped right after the request, so the view serves this single load
        // rather than fetching new ads on its own.
        bannerView.stopAutoRefresh()
    }

    /**
     * Banner 广告监听器
     */
    class BannerListener(
        private val bannerView: MaxAdView,
        private val adLoader: MaxBannerAdLoader,
        adUnitId: String
    ) : MaxListener(adUnitId) {

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            super.onAdLoadFailed(adUnitId, error)
            // The listener detaches itself on either outcome, so later events from this view no
            // longer reach the loader.
            bannerView.setListener(null)
            // A failure without a message is reported as an empty string.
            adLoader.onLoadError(error.message ?: "")
        }

        override fun onAdLoaded(ad: MaxAd) {
            super.onAdLoaded(ad)
            bannerView.setListener(null)
            adLoader.onAdLoaded(BannerAdWrapper(bannerView, adUnitId, adLoader.adUnit))
        }
    }
}
