package ads

import com.bralerix.app.ad.ConfigGatedInterstitialAd

/**
 * Config-gated interstitial placement with key "cool_font_exit_i".
 */
object CoolFontExitAd : ConfigGatedInterstitialAd("cool_font_exit_i")
