/*
 * Shows a loaded TopOn native ad. attachTo takes the layout and text view ids that TopOnConfig
 * gives for the unit's style, fills title, description and call-to-action, and routes revenue
 * reports to TopOnConfig. When the style has no options, the container is left untouched.
 */
package nativead

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ad.model.AdView2
import com.anythink.nativead.api.NativeAd
import com.kk.adpack.config.AdUnit
import topon.TopOnConfig

/** A loaded TopOn native ad, shown in the layout the options of its style give. */
class TopOnNativeAd(private val nativeAd: NativeAd, oid: String, adUnit: AdUnit) : AdView2(oid, adUnit) {

    override fun attachTo(parent: ViewGroup) {
        val options = TopOnConfig.getOptionsByStyle(adUnit.style) ?: return
        parent.removeAllViews()
        val view = LayoutInflater.from(parent.context).inflate(options.layoutId, parent, false)
        view.findViewById<TextView>(options.titleId)?.text = nativeAd.title
        view.findViewById<TextView>(options.descId)?.text = nativeAd.descriptionText
        view.findViewById<TextView>(options.ctaId)?.text = nativeAd.callToActionText
        nativeAd.setAdRevenueListener { TopOnConfig.reportRevenue(oid, it) }
        parent.addView(view)
        parent.visibility = View.VISIBLE
        // Called last, with the filled view already in the now-visible container.
        nativeAd.prepare(view)
    }

    override fun destroy() {
        nativeAd.destory()
    }
}
