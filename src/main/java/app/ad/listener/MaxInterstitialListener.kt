/*
 * Logs load success and failure of a MAX interstitial; the other events do nothing here and are
 * open for subclasses to override.
 */
package app.ad.listener

import app.ad.core.AdLogger
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError

/** Logs the load events of a MAX interstitial loaded for [adUnitId] (the oid). */
open class MaxInterstitialListener(val adUnitId: String) : MaxAdListener {
    override fun onAdLoaded(ad: MaxAd) {
        AdLogger.verbose { "$adUnitId MAX interstitial loaded $ad" }
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        // this.adUnitId is the oid given at construction, while the adUnitId parameter that
        // shadows it is MAX's own unit id.
        AdLogger.warn { "${this.adUnitId} MAX interstitial load failed: ${error.message}" }
    }

    override fun onAdDisplayed(ad: MaxAd) {}

    override fun onAdHidden(ad: MaxAd) {}

    override fun onAdClicked(ad: MaxAd) {}

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}
}
