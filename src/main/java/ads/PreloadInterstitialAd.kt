package ads

import com.bralerix.app.ad.ConfigGatedInterstitialAd

/**
 * Config-gated interstitial placement with key "preload_interstitial_i".
 */
object PreloadInterstitialAd : ConfigGatedInterstitialAd("preload_interstitial_i")
