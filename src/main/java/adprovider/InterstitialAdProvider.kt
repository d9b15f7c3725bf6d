package adprovider

import com.bralerix.app.ad.BannerAd
import defaultad.DefaultBannerAd

/**
 * The try-out page's banner for the kaomoji, text-art and quote try-outs (types 16 to 18): key
 * "tryout_banner_<type>_na"; other types get the default one.
 */
object InterstitialAdProvider {
    private val ads = (16..18).associateWith { BannerAd("tryout_banner_${it}_na") }

    fun getAd(tryoutType: Int): BannerAd = ads[tryoutType] ?: DefaultBannerAd
}
