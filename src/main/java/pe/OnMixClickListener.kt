package pe

import android.app.Activity
import com.bralerix.app.ad.ConfigGatedInterstitialAd

/**
 * Exit interstitial of the keyboard slide page (key "keyboard_slide_exit_i"): loaded while the page
 * shows, shown when the user leaves it.
 */
object OnMixClickListener : ConfigGatedInterstitialAd("keyboard_slide_exit_i") {
    fun onBack(activity: Activity) = canShow(activity)
}
