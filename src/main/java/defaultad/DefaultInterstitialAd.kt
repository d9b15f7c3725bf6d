package defaultad

import com.bralerix.app.ad.ConfigGatedInterstitialAd

/**
 * Config-gated interstitial placement with key "default_interstitial_i".
 */
object DefaultInterstitialAd : ConfigGatedInterstitialAd("default_interstitial_i")
