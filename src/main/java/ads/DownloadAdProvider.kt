package ads

import britenix.BritenixType
import com.bralerix.app.ad.InterstitialAd2

/**
 * The interstitial shown when a britenix item is downloaded, one placement per britenix type (BritenixType value):
 * "britenix_<type>_download_i".
 */
object DownloadAdProvider {
    private val units = HashMap<Int, InterstitialAd2>()

    private fun oidOf(type: Int) =
        "britenix_" + (BritenixType.fromValue(type)?.defaultName?.lowercase() ?: type.toString()) + "_download_i"

    fun getInstance(type: Int): InterstitialAd2 = units.getOrPut(type) { InterstitialAd2(oidOf(type)) }

    fun forType(type: Int) = getInstance(type)
}
