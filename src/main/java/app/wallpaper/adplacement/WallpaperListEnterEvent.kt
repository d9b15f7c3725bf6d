package app.wallpaper.adplacement

import com.bralerix.app.ad.ConfigGatedInterstitialAd

/**
 * Singleton ConfigGatedInterstitialAd created with the fixed identifier
 * "diywallpaper_list_enter_i".
 */
object WallpaperListEnterEvent : ConfigGatedInterstitialAd("diywallpaper_list_enter_i")
