package ve

import com.bralerix.app.ad.ConfigGatedInterstitialAd

/**
 * Config-gated interstitial placement with key "ad_registry_i".
 */
object AdRegistry : ConfigGatedInterstitialAd("ad_registry_i")
