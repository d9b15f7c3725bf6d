/*
 * Loads one MREC-format MaxAdView and returns it through the base loader wrapped in
 * BannerAdWrapper, the same wrapper the banner loader uses.
 */
package adloader

import android.app.Activity
import android.view.View
import app.ad.banner.BannerAdWrapper
import app.ad.callback.AdUnitListener
import app.ad.listener.MaxListener
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.kk.adpack.config.AdUnit

/**
 * MAX MREC 广告加载器
 */
class MaxMrecLoader(oid: String, adUnit: AdUnit, adUnitListener: AdUnitListener) :
        BaseMaxAdLoader(oid, adUnit, adUnitListener) {

    override fun startLoad(activity: Activity) {
        val mrecView = MaxAdView(
            adUnit.value,
            MaxAdFormat.MREC,
            activity.applicationContext
        )

        val listener = MrecListener(mrecView, this, oid)
        mrecView.setListener(listener)
        mrecView.loadAd()
        // The view starts hidden, and auto refresh is then stopped so the view serves only this
        // load.
        mrecView.visibility = View.GONE
        mrecView.stopAutoRefresh()
    }

    /**
     * MREC 广告监听器
     */
    class MrecListener(
        private val mrecView: MaxAdView,
        private val adLoader: MaxMrecLoader,
        adUnitId: String
    ) : MaxListener(adUnitId) {

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            super.onAdLoadFailed(adUnitId, error)
            // Detaching the listener on either outcome keeps later view events away from the
            // loader, and a null error message becomes an empty string.
            mrecView.setListener(null)
            adLoader.onLoadError(error.message ?: "")
        }

        override fun onAdLoaded(ad: MaxAd) {
            super.onAdLoaded(ad)
            mrecView.setListener(null)
            // The wrapper receives the view itself, which already holds the loaded ad.
            adLoader.onAdLoaded(BannerAdWrapper(mrecView, adUnitId, adLoader.adUnit))
        }
    }
}
