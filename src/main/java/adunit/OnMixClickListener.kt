package adunit

import android.app.Activity
import com.bralerix.app.ad.ConfigGatedInterstitialAd

/**
 * Exit interstitial of the resource detail and result pages (key "res_detail_exit_i"): loaded
 * while the page shows, shown when it closes.
 */
object OnMixClickListener : ConfigGatedInterstitialAd("res_detail_exit_i") {
    fun handleClose(activity: Activity) = canShow(activity)
}
