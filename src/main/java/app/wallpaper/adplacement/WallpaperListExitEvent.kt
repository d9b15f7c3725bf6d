package app.wallpaper.adplacement

import com.bralerix.app.ad.ConfigGatedInterstitialAd

/**
 * Singleton ConfigGatedInterstitialAd created with the fixed identifier
 * "diywallpaper_list_exit_i".
 */
object WallpaperListExitEvent : ConfigGatedInterstitialAd("diywallpaper_list_exit_i")
