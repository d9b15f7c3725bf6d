package ads

import britenix.BritenixType
import com.bralerix.app.ad.BannerAd

/**
 * The banner of the britenix pages, one placement per britenix type (BritenixType value):
 * "britenix_<type>_banner_na".
 */
object BannerAdProvider {
    private val units = HashMap<Int, BannerAd>()

    private fun oidOf(type: Int) =
        "britenix_" + (BritenixType.fromValue(type)?.defaultName?.lowercase() ?: type.toString()) + "_banner_na"

    fun getInstance(type: Int): BannerAd = units.getOrPut(type) { BannerAd(oidOf(type)) }

    fun forType(type: Int) = getInstance(type)
}
