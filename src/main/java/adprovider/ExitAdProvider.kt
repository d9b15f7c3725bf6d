package adprovider

import com.bralerix.app.ad.InterstitialAd
import com.bralerix.app.ad.InterstitialAd2
import defaultad.DefaultInterstitialAd

/**
 * The try-out page's exit interstitial for the kaomoji, text-art and quote try-outs (types 16 to
 * 18): key "tryout_exit_<type>_i"; other types get the default one.
 */
object ExitAdProvider {
    private val ads = (16..18).associateWith { InterstitialAd2("tryout_exit_${it}_i") }

    fun getAd(tryoutType: Int): InterstitialAd = ads[tryoutType] ?: DefaultInterstitialAd
}
