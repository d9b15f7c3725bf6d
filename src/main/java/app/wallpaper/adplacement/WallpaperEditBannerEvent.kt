package app.wallpaper.adplacement

import com.bralerix.app.ad.BannerAd

/**
 * Singleton BannerAd created with the fixed identifier "wp_edit_bo_na".
 */
object WallpaperEditBannerEvent : BannerAd("wp_edit_bo_na")
