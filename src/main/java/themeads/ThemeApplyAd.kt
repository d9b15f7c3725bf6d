package themeads

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "theme_apply_na".
 */
object ThemeApplyAd : BannerAd("theme_apply_na")
