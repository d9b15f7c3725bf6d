/*
 * Places a MAX native ad view, already rendered, into a container and releases the ad through its
 * loader. AdUnitPresenter is told when the unit goes on and off screen.
 */
package app.ad.nativead

import android.view.View
import android.view.ViewGroup
import app.ad.model.AdView2
import app.ad.revenue2.AdRevenueRouter
import app.ads.AdUnitPresenter
import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.kk.adpack.config.AdUnit

/** A loaded MAX native ad, already rendered into its view. */
class NativeAdWrapper(
    private val adView: MaxNativeAdView,
    private val loader: MaxNativeAdLoader,
    private val maxAd: MaxAd,
    oid: String,
    adUnit: AdUnit,
) : AdView2(oid, adUnit) {

    override fun attachTo(parent: ViewGroup) {
        parent.removeAllViews()
        (adView.parent as? ViewGroup)?.removeView(adView)
        // Revenue comes through the loader's listener, which is set at attach time so the oid in
        // use then, possibly an alias, receives it.
        loader.setRevenueListener { AdRevenueRouter.onMaxRevenue(oid, it) }
        parent.addView(adView)
        adView.visibility = View.VISIBLE
        parent.visibility = View.VISIBLE
        AdUnitPresenter.markShown(adUnit.value)
    }

    override fun destroy() {
        AdUnitPresenter.markGone(adUnit.value)
        loader.destroy(maxAd)
    }
}
