package loader

import android.app.Activity
import androidx.annotation.CallSuper
import app.ad.callback.AdUnitListener
import app.ad.core.AdLogger
import app.ad.model.Ad
import com.kk.adpack.config.AdUnit

/**
 * Base of the network loaders: each result, under whichever name a loader reports it, goes
 * through [onAdLoaded] or [onLoadError] (so overrides of those two see every result) to the
 * unit listener.
 */
abstract class AdLoaderBase(
    val oid: String,
    override val adUnit: AdUnit,
    private val adUnitListener: AdUnitListener,
) : AdLoader2 {

    @CallSuper
    override fun load(activity: Activity) {
        AdLogger.verbose { "$oid load $adUnit" }
    }

    open fun onAdLoaded(ad: Ad) {
        adUnitListener.onAdUnitLoaded(ad)
    }

    open fun onLoadError(errorMsg: String) {
        adUnitListener.onAdUnitLoadError(oid, adUnit, errorMsg)
    }

    fun notifyLoaded(ad: Ad) = onAdLoaded(ad)

    fun onLoaded(ad: Ad) = onAdLoaded(ad)

    fun notifyFailed(errorMsg: String) = onLoadError(errorMsg)

    fun notifyLoadFailed(errorMsg: String) = onLoadError(errorMsg)

    fun onLoadFailed(errorMsg: String) = onLoadError(errorMsg)
}
