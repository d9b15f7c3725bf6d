package banner

import com.bralerix.app.ad.BannerAd

/** Banner placements of the DIY theme editor. */
object AdSlot {
    /** Under the DIY keyboard preview (key "diy_preload_na"). */
    @JvmField
    val BANNER_DIY_PREVIEW = BannerAd("diy_preload_na")
}
