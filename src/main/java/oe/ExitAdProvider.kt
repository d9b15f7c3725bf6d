package oe

import britenix.BritenixType
import com.bralerix.app.ad.InterstitialAd2

/**
 * The interstitial shown when a britenix detail page closes, one placement per britenix type (BritenixType value):
 * "britenix_<type>_exit_i".
 */
object ExitAdProvider {
    private val units = HashMap<Int, InterstitialAd2>()

    private fun oidOf(type: Int) =
        "britenix_" + (BritenixType.fromValue(type)?.defaultName?.lowercase() ?: type.toString()) + "_exit_i"

    fun getInstance(type: Int): InterstitialAd2 = units.getOrPut(type) { InterstitialAd2(oidOf(type)) }
}
