/*
 * Shows a loaded AdMob native ad in a container. attachTo finds the unit's banner style, inflates
 * its layout, fills the text and rating views from the ad, hooks paid-event reporting and records
 * the impression. destroy releases the ad. When the style has no match, attachTo returns first, so
 * the container keeps what it held.
 */
package nativead

import analytics.AdEventLogger
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import app.ad.model.AdView2
import app.ads.style.BannerStyles
import com.google.android.gms.ads.nativead.NativeAd
import com.kk.adpack.config.AdUnit

/** A loaded AdMob native ad, shown in the layout of its unit's style (BannerStyle01–15). */
class NativeAdWrapper(private val nativeAd: NativeAd, oid: String, adUnit: AdUnit) : AdView2(oid, adUnit) {

    override fun attachTo(parent: ViewGroup) {
        val style = BannerStyles.find(adUnit.style) ?: return
        // Cleared only after a style is found, so a new ad replaces whatever the container showed.
        parent.removeAllViews()
        val view = LayoutInflater.from(parent.context).inflate(style.getLayoutId(), parent, false)
        // The ?. lets a style's layout leave out any of these views; that field is then skipped.
        view.findViewById<TextView>(style.getHeadlineId())?.text = nativeAd.headline
        view.findViewById<TextView>(style.getCallToActionId())?.text = nativeAd.callToAction
        view.findViewById<TextView>(style.getStoreId())?.text = nativeAd.store
        view.findViewById<TextView>(style.getAdvertiserId())?.text = nativeAd.advertiser
        // An ad with no star rating shows zero stars.
        view.findViewById<RatingBar>(style.getRatingId())?.rating = nativeAd.starRating?.toFloat() ?: 0f
        nativeAd.setOnPaidEventListener {
            AdEventLogger.reportPaidEvent(
                oid, it, 4, adUnit.value,
                AdEventLogger.getSourceName(nativeAd.responseInfo?.mediationAdapterClassName)
            )
        }
        parent.addView(view)
        parent.visibility = View.VISIBLE
        // Recorded last, once the view is added and the container is visible.
        nativeAd.recordImpression()
    }

    override fun destroy() {
        nativeAd.destroy()
    }
}
