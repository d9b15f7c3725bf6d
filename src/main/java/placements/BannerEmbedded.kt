package placements

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "banner_embedded_na".
 */
object BannerEmbedded : BannerAd("banner_embedded_na")
