package ad.cache

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import app.ad.callback.OidAdListener
import app.ad.core.isActivityGone

/**
 * Loads an oid that had nothing to show and shows its ad in the container once loaded, unless the
 * activity is gone by then. With showLoading, an empty container shows a progress bar meanwhile.
 */
internal class AdLoadShowTask(
    private val oid: String,
    private val activity: Activity,
    private val viewGroup: ViewGroup,
    private val listener: OidAdListener?,
) : OidAdListener {
    private var loadingView: ProgressBar? = null

    fun start(showLoading: Boolean) {
        if (showLoading && viewGroup.childCount == 0) {
            loadingView = ProgressBar(activity).also {
                viewGroup.addView(it, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
            }
        }
        // The task hears the end of this load, or of one already running for the oid.
        if (!AdManager.loadAd(activity, oid, this) && !AdManager.isLoading(oid, null)) {
            hideLoading()
        }
    }

    private fun hideLoading() {
        loadingView?.let { viewGroup.removeView(it) }
        loadingView = null
    }

    override fun onAdLoaded(oid: String) {
        hideLoading()
        if (!isActivityGone(activity)) {
            AdManager.showAdInto(viewGroup, this.oid, listener)
        }
    }

    override fun onAdLoadError(oid: String, errorMsg: String) {
        hideLoading()
    }
}
