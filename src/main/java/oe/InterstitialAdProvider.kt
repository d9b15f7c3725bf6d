package oe

import britenix.BritenixType
import com.bralerix.app.ad.InterstitialAd2

/**
 * The interstitial of the britenix detail pages, one placement per britenix type (BritenixType value):
 * "britenix_<type>_enter_i".
 */
object InterstitialAdProvider {
    private val units = HashMap<Int, InterstitialAd2>()

    private fun oidOf(type: Int) =
        "britenix_" + (BritenixType.fromValue(type)?.defaultName?.lowercase() ?: type.toString()) + "_enter_i"

    fun getInstance(type: Int): InterstitialAd2 = units.getOrPut(type) { InterstitialAd2(oidOf(type)) }
}
