package adunit

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "banner_show_on_theme_preview_top_na".
 */
object BannerShowOnThemePreviewTop : BannerAd("banner_show_on_theme_preview_top_na")
