package wallpaperads

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "wallpaper_apply_na".
 */
object WallpaperApplyAd : BannerAd("wallpaper_apply_na")
