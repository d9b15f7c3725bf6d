package puzzleads

import com.bralerix.app.ad.ConfigGatedInterstitialAd

/**
 * Config-gated interstitial placement with key "puzzle_wallpaper_list_enter_event_i".
 */
object PuzzleWallpaperListEnterEvent : ConfigGatedInterstitialAd("puzzle_wallpaper_list_enter_event_i")
