package oe

import britenix.BritenixType
import com.bralerix.app.ad.InterstitialAd2

/**
 * The reward ad that unlocks a britenix item, one placement per britenix type (BritenixType value):
 * "britenix_<type>_unlock_rw".
 */
object RewardAd {
    private val units = HashMap<Int, InterstitialAd2>()

    private fun oidOf(type: Int) =
        "britenix_" + (BritenixType.fromValue(type)?.defaultName?.lowercase() ?: type.toString()) + "_unlock_rw"

    fun getInstance(type: Int): InterstitialAd2 = units.getOrPut(type) { InterstitialAd2(oidOf(type)) }
}
