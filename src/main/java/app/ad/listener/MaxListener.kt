/*
 * Logs the load, click and display-failure events of a MAX banner or MREC view. Show, hide, expand
 * and collapse are left empty for subclasses to override.
 */
package app.ad.listener

import app.ad.core.AdLogger
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError

/** Logs the events of a MAX banner or MREC view loaded for [adUnitId] (the oid). */
open class MaxListener(val adUnitId: String) : MaxAdViewAdListener {
    override fun onAdLoaded(ad: MaxAd) {
        AdLogger.verbose { "$adUnitId MAX view loaded $ad" }
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        // As in the interstitial listener, this.adUnitId logs the oid, not the MAX unit id passed
        // in as the parameter.
        AdLogger.warn { "${this.adUnitId} MAX view load failed: ${error.message}" }
    }

    override fun onAdDisplayed(ad: MaxAd) {}

    override fun onAdHidden(ad: MaxAd) {}

    override fun onAdClicked(ad: MaxAd) {
        AdLogger.debug { "$adUnitId MAX view clicked" }
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        AdLogger.warn { "$adUnitId MAX view display failed: ${error.message}" }
    }

    override fun onAdExpanded(ad: MaxAd) {}

    override fun onAdCollapsed(ad: MaxAd) {}
}
