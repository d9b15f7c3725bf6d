package ads

import app.ad.model.AdView2
import com.bralerix.app.ad.BannerAd

/** Native ad row of the icon list (key "icon_list_na"). */
object NativeAdManager : BannerAd("icon_list_na") {
    /** The loaded ad to place in the list, or null while none is loaded. */
    fun getAd(): AdView2? = getCachedView()
}
