package be

import com.bralerix.app.ad.ConfigGatedInterstitialAd

/**
 * Config-gated interstitial placement with key "exit_i".
 */
object ExitAd : ConfigGatedInterstitialAd("exit_i")
