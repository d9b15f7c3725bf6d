package adunit

import com.bralerix.app.ad.ConfigGatedInterstitialAd

/**
 * Config-gated interstitial placement with key "exit_ad_unit_i".
 */
object ExitAdUnit : ConfigGatedInterstitialAd("exit_ad_unit_i")
