package ze

import android.app.Activity
import com.bralerix.app.ad.ConfigGatedInterstitialAd

/**
 * Exit interstitial of the 3D wallpaper detail page (key "asmr_detail_exit_i"): loaded on resume,
 * shown when the page closes.
 */
object OnMixClickListener : ConfigGatedInterstitialAd("asmr_detail_exit_i") {
    fun close(activity: Activity) = canShow(activity)
}
