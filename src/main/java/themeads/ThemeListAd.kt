package themeads

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "theme_list_na".
 */
object ThemeListAd : BannerAd("theme_list_na")
