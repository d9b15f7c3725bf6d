package app.wallpaper.adplacement

import com.bralerix.app.ad.BannerAd

/**
 * Singleton BannerAd created with the fixed identifier "wp_unlock_success_na".
 */
object WallpaperUnlockSuccessEvent : BannerAd("wp_unlock_success_na")
