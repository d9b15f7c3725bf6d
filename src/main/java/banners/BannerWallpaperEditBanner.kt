package banners

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "banner_wallpaper_edit_banner_na".
 */
object BannerWallpaperEditBanner : BannerAd("banner_wallpaper_edit_banner_na")
