/*
 * Requests one TopOn native ad for the unit's placement, then reports it wrapped as TopOnNativeAd,
 * or reports the failure.
 */
package nativead

import android.app.Activity
import app.ad.callback.AdUnitListener
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeNetworkListener
import com.kk.adpack.config.AdUnit
import topon.TopOnLoader

internal class TopOnNativeLoader(oid: String, adUnit: AdUnit, adUnitListener: AdUnitListener) :
    TopOnLoader(oid, adUnit, adUnitListener) {

    override fun load(activity: Activity) {
        super.load(activity)
        // Declared before construction so the listener, created in the same call, can read the
        // finished ATNative when loading ends.
        var native: ATNative? = null
        native = ATNative(activity, placementId, object : ATNativeNetworkListener {
            override fun onNativeAdLoaded() {
                val ad = native?.nativeAd
                if (ad != null) notifyLoaded(TopOnNativeAd(ad, oid, adUnit)) else notifyFailed("TopOn: no native ad")
            }

            override fun onNativeAdLoadFail(adError: AdError?) {
                // A null error reports an empty message.
                notifyFailed(adError?.platformMSG.orEmpty())
            }
        })
        native.makeAdRequest()
    }
}
