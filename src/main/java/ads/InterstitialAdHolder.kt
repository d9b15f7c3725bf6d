package ads

import com.bralerix.app.ad.ConfigGatedInterstitialAd

/**
 * Config-gated interstitial placement with key "interstitial_ad_holder_i".
 */
object InterstitialAdHolder : ConfigGatedInterstitialAd("interstitial_ad_holder_i")
