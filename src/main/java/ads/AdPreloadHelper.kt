package ads

import com.bralerix.app.ad.ConfigGatedInterstitialAd

/**
 * Config-gated interstitial placement with key "ad_preload_helper_i".
 */
object AdPreloadHelper : ConfigGatedInterstitialAd("ad_preload_helper_i")
