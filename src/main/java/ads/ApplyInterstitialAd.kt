package ads

import com.bralerix.app.ad.ConfigGatedInterstitialAd

/**
 * Config-gated interstitial placement with key "apply_interstitial_i".
 */
object ApplyInterstitialAd : ConfigGatedInterstitialAd("apply_interstitial_i")
