package adunit

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "list_banner_show_theme_create_na".
 */
object ListBannerShowThemeCreate : BannerAd("list_banner_show_theme_create_na")
