package oe

import britenix.BritenixType
import com.bralerix.app.ad.BannerAd

/**
 * The native ad of the britenix detail and unlock sheet, one placement per britenix type (BritenixType value):
 * "britenix_<type>_native_na".
 */
object NativeAdProvider {
    private val units = HashMap<Int, BannerAd>()

    private fun oidOf(type: Int) =
        "britenix_" + (BritenixType.fromValue(type)?.defaultName?.lowercase() ?: type.toString()) + "_native_na"

    fun getInstance(type: Int): BannerAd = units.getOrPut(type) { BannerAd(oidOf(type)) }
}
