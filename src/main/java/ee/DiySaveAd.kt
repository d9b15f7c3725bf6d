package ee

import com.bralerix.app.ad.ConfigGatedInterstitialAd

/**
 * Config-gated interstitial placement with key "diy_save_i".
 */
object DiySaveAd : ConfigGatedInterstitialAd("diy_save_i")
