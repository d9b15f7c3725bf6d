package ee

import com.bralerix.app.ad.ConfigGatedInterstitialAd

/**
 * Config-gated interstitial placement with key "diy_complete_i".
 */
object DiyCompleteAd : ConfigGatedInterstitialAd("diy_complete_i")
