package ads

import com.bralerix.app.ad.ConfigGatedInterstitialAd

/**
 * Config-gated interstitial placement with key "cool_font_enter_i".
 */
object CoolFontEnterAd : ConfigGatedInterstitialAd("cool_font_enter_i")
