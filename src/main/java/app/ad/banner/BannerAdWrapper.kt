/*
 * Puts a loaded MAX banner or MREC view on screen and tears it down, keeping AdUnitPresenter's
 * record of its unit in step.
 */
package app.ad.banner

import android.view.View
import android.view.ViewGroup
import app.ad.model.AdView2
import app.ad.revenue2.AdRevenueRouter
import app.ads.AdUnitPresenter
import com.applovin.mediation.ads.MaxAdView
import com.kk.adpack.config.AdUnit

/** A loaded MAX banner or MREC view. */
class BannerAdWrapper(private val adView: MaxAdView, oid: String, adUnit: AdUnit) : AdView2(oid, adUnit) {

    override fun attachTo(parent: ViewGroup) {
        parent.removeAllViews()
        (adView.parent as? ViewGroup)?.removeView(adView)
        adView.setRevenueListener { AdRevenueRouter.onMaxRevenue(oid, it) }
        parent.addView(adView)
        adView.visibility = View.VISIBLE
        parent.visibility = View.VISIBLE
        AdUnitPresenter.markShown(adUnit.value)
    }

    override fun destroy() {
        AdUnitPresenter.markGone(adUnit.value)
        adView.destroy()
    }
}
