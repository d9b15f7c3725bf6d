/*
 * Wraps a loaded TopOn ATBannerView as a ViewAd so it can be placed into a container and later
 * destroyed. A delegate oid can be stored at any time. The revenue listener that attachTo installs
 * reads it when revenue is reported, so it falls back to oid only while no delegate has been set.
 */
package app.topon.banner

import ad.ViewAd
import android.view.View
import android.view.ViewGroup
import app.ad.core.AdLogger
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATAdSourceStatusListener
import com.anythink.core.api.AdError
import com.kk.adpack.config.AdUnit
import topon.TopOnConfig

class TopOnBannerAdView(
    private val adView: ATBannerView,
    oid: String,
    adUnit: AdUnit,
) : ViewAd(oid, adUnit) {

    companion object

    private var aliasOid: String? = null

    override fun setDelegateOid(delegateOid: String) {
        this.aliasOid = delegateOid
    }

    override fun release() {
        adView.destroy()
    }

    /**
     * One stateless logging listener, created with the view and reused by every attachTo call.
     */
    private val adSourceStatusListener: ATAdSourceStatusListener = SourceStatusListener()

    override fun attachTo(parent: ViewGroup) {
        // Clears whatever the container showed before, so only this banner remains in it.
        parent.removeAllViews()
        // An Android view can have only one parent, and addView throws if the child already has
        // one, so a banner reused across containers is detached first.
        if (adView.parent != null) {
            (adView.parent as ViewGroup).removeView(adView)
        }
        // Revenue is reported under the delegate oid when one was set
        adView.setAdRevenueListener { info ->
            TopOnConfig.reportRevenue(aliasOid ?: oid, info)
        }
        adView.setAdSourceStatusListener(adSourceStatusListener)
        parent.addView(adView)
        adView.visibility = View.VISIBLE
        // The container is made visible as well, since the banner cannot show inside a hidden
        // parent.
        parent.visibility = View.VISIBLE
    }

    /**
     * Only logs each ad source event; nothing else reacts to them.
     */
    class SourceStatusListener: ATAdSourceStatusListener {
        override fun onAdSourceAttempt(info: ATAdInfo?) {
            AdLogger.instance.info { "TopOnBannerAdView: onAdSourceAttempt() " }
        }

        override fun onAdSourceBiddingAttempt(info: ATAdInfo?) {
            AdLogger.instance.info { "TopOnBannerAdView: onAdSourceBiddingAttempt() " }
        }

        override fun onAdSourceBiddingFail(info: ATAdInfo?, error: AdError?) {
            AdLogger.instance.info { "TopOnBannerAdView: onAdSourceBiddingFail() " }
        }

        override fun onAdSourceBiddingFilled(info: ATAdInfo?) {
            AdLogger.instance.info { "TopOnBannerAdView: onAdSourceBiddingFilled() " }
        }

        override fun onAdSourceLoadFail(info: ATAdInfo?, error: AdError?) {
            AdLogger.instance.info { "TopOnBannerAdView: onAdSourceLoadFail() info = $info , error = ${error?.printStackTrace()}" }
        }

        override fun onAdSourceLoadFilled(info: ATAdInfo?) {
            AdLogger.instance.info { "TopOnBannerAdView: onAdSourceLoadFilled() " }
        }

    }

}
