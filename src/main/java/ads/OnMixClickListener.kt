package ads

import com.bralerix.app.ad.ConfigGatedInterstitialAd

/**
 * Config-gated interstitial preloaded by the wallpaper tab for the wallpaper detail it opens
 * (key "wallpaper_detail_enter_i").
 */
object OnMixClickListener : ConfigGatedInterstitialAd("wallpaper_detail_enter_i")
