/*
 * Loads a TopOn banner for the loader's placement and scenario and reports the outcome through
 * TopOnLoader's notify methods. load builds a fresh ATBannerView sized to the screen width,
 * attaches the shared banner listener and starts the request. On success the listener wraps the
 * current view in a TopOnBannerAdView. A failure is passed on as the platform message, and the
 * remaining callbacks only log.
 */
package app.topon.banner

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import app.ad.callback.AdUnitListener
import app.ad.core.AdLogger
import app.ad.core.AndroidUtils
import com.anythink.banner.api.ATBannerListener
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATShowConfig
import com.anythink.core.api.AdError
import com.kk.adpack.config.AdUnit
import topon.TopOnLoader

internal class TopOnBannerLoader(
    oid: String,
    adUnit: AdUnit,
    adUnitListener: AdUnitListener,
) : TopOnLoader(oid, adUnit, adUnitListener) {
    companion object

    /**
     * Replaced on every load; callbacks read it when they fire, so they always see the most
     * recently stored view.
     */
    private var bannerView: ATBannerView? = null

    override fun load(activity: Activity) {
        super.load(activity)
        bannerView = ATBannerView(activity).also {
            it.setPlacementId(placementId)
            it.setShowConfig(
                ATShowConfig.Builder()
                    .scenarioId(scenarioId)
                    .build()
            )
            it.visibility = View.VISIBLE
            // Width in physical pixels, e.g. 1080 on a 1080-pixel-wide screen, is used both for
            // the layout and for the width extras below.
            val width = activity.resources.displayMetrics.run { widthPixels }
            it.layoutParams = FrameLayout.LayoutParams(
                width,
                FrameLayout.LayoutParams.WRAP_CONTENT,
            )
            // Adaptive banner spanning the screen width, 60dp high
            val localExtra = HashMap<String, Any>()
            localExtra["key_width"] = width
            localExtra["key_height"] = AndroidUtils.dpToPx(activity, 60f)
            localExtra["adaptive_type"] = 0
            localExtra["adaptive_orientation"] = 1
            localExtra["adaptive_width"] = width
            it.setLocalExtra(localExtra)
            // bannerListener is a property initialized at construction, so it is already set here
            // even though it is declared below load.
            it.setBannerAdListener(bannerListener)
            it.loadAd()
        }
    }

    private val bannerListener = object : ATBannerListener {
        override fun onBannerLoaded() {
            AdLogger.instance.info { "TopOnBannerLoader: onBannerLoaded() " }
            // If no view has been stored, neither loaded nor failed is notified.
            bannerView?.let { notifyLoaded(TopOnBannerAdView(it, oid, adUnit)) }
        }

        override fun onBannerFailed(error: AdError?) {
            AdLogger.instance.info { "TopOnBannerLoader: onBannerFailed() error = ${error?.printStackTrace()}" }
            // A null error or a null platform message is reported as an empty string.
            notifyFailed(error?.platformMSG ?: "")
        }

        override fun onBannerClicked(info: ATAdInfo?) {
            AdLogger.instance.info { "TopOnBannerLoader: onBannerClicked() " }
        }

        override fun onBannerShow(info: ATAdInfo?) {
            AdLogger.instance.info { "TopOnBannerLoader: onBannerShow() " }
        }

        override fun onBannerClose(info: ATAdInfo?) {
            AdLogger.instance.info { "TopOnBannerLoader: onBannerClose() info = $info" }
        }

        override fun onBannerAutoRefreshed(info: ATAdInfo?) {
            AdLogger.instance.info { "TopOnBannerLoader: onBannerAutoRefreshed() info = $info" }
        }

        override fun onBannerAutoRefreshFail(error: AdError?) {
            AdLogger.instance.info { "TopOnBannerLoader: onBannerAutoRefreshFail() error = ${error?.printStackTrace()}" }
        }
    }
}
