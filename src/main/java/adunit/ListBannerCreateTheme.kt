package adunit

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "list_banner_create_theme_na".
 */
object ListBannerCreateTheme : BannerAd("list_banner_create_theme_na")
