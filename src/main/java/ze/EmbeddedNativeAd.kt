package ze

import android.app.Activity
import com.bralerix.app.ad.InterstitialAd2

/**
 * Interstitial placement of the 3D wallpaper detail page; prepare loads it when the page opens so
 * it is ready when the user applies.
 */
object EmbeddedNativeAd : InterstitialAd2("mot_detail_prepare_i") {
    fun prepare(activity: Activity) = preload(activity)
}
