package adunit

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "banner_show_on_theme_create_bg_na".
 */
object BannerShowOnThemeCreateBg : BannerAd("banner_show_on_theme_create_bg_na")
