package ads

import com.bralerix.app.ad.ConfigGatedInterstitialAd

/**
 * Config-gated interstitial placement with key "ad_exit_helper_i".
 */
object AdExitHelper : ConfigGatedInterstitialAd("ad_exit_helper_i")
