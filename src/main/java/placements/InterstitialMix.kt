package placements

import com.bralerix.app.ad.ConfigGatedInterstitialAd

/**
 * Config-gated interstitial placement with key "interstitial_mix_i".
 */
object InterstitialMix : ConfigGatedInterstitialAd("interstitial_mix_i")
