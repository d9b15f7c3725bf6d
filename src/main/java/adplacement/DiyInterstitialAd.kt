package adplacement

import com.bralerix.app.ad.ConfigGatedInterstitialAd

/**
 * Config-gated interstitial placement with key "diy_interstitial_i".
 */
object DiyInterstitialAd : ConfigGatedInterstitialAd("diy_interstitial_i")
