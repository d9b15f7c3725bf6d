package themeads

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "theme_detail_na".
 */
object ThemeDetailAd : BannerAd("theme_detail_na")
