package wallpaperads

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "wallpaper_detail_na".
 */
object WallpaperDetailAd : BannerAd("wallpaper_detail_na")
