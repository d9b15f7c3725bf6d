package ads

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "embedded_na".
 */
object EmbeddedAds : BannerAd("embedded_na") {
    /** The placement itself, as the keyboard detail page names it. */
    val embedded: BannerAd
        get() = this
}
