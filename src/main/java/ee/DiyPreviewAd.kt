package ee

import com.bralerix.app.ad.ConfigGatedInterstitialAd

/**
 * Config-gated interstitial placement with key "diy_preview_i".
 */
object DiyPreviewAd : ConfigGatedInterstitialAd("diy_preview_i")
