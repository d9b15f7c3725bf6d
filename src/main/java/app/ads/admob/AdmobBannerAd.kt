/*
 * Wraps a loaded Google Mobile Ads AdView as an AdView2. attachTo moves the banner into a
 * container and starts revenue reporting, and destroy releases it. Each paid event is reported
 * under the delegate oid from setDelegateOid, read when the event fires, or under the inherited
 * defaultOid if none was set.
 */
package app.ads.admob

import analytics.AdEventLogger
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.google.android.gms.ads.AdView
import com.kk.adpack.config.AdUnit
import com.kk.adpack.config.BannerExtra
import app.ad.model.AdView2

class AdmobBannerAd(
    private val adView: AdView,
    oid: String,
    adUnit: AdUnit
) : AdView2(oid, adUnit) {

    private var extra: BannerExtra? = null
    private var delegateOid: String? = null
    private var attached = false

    fun setExtra(extra: BannerExtra?) {
        this.extra = extra
    }

    override fun setDelegateOid(delegateOid: String) {
        this.delegateOid = delegateOid
    }

    override fun destroy() {
        attached = false
        adView.destroy()
    }

    override fun attachTo(parent: ViewGroup) {
        parent.removeAllViews()
        // An Android view can have only one parent, so the banner is first taken out of any
        // earlier container; without this, addView below would throw.
        adView.parent?.let {
            (it as ViewGroup).removeView(adView)
        }
        adView.setOnPaidEventListener { adValue ->
            AdEventLogger.reportPaidEvent(
                delegateOid ?: defaultOid,
                adValue,
                6, // ad platform code
                adView.adUnitId,
                AdEventLogger.getSourceName(adView.responseInfo?.mediationAdapterClassName)
            )
        }

        parent.addView(adView)
        adView.isVisible = true
        parent.isVisible = true
        attached = true
    }

    override fun toString(): String {
        return "AdView-Admob: , " + super.toString()
    }

    companion object
}
