package ads

import com.bralerix.app.ad.ConfigGatedInterstitialAd

/**
 * Config-gated interstitial placement with key "config_i".
 */
object ConfigAds : ConfigGatedInterstitialAd("config_i")
