package adunit

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "embedded_banner_na".
 */
object EmbeddedBannerAd : BannerAd("embedded_banner_na")
