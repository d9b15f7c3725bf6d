package adunit

import com.bralerix.app.ad.ConfigGatedInterstitialAd

/**
 * Config-gated interstitial placement with key "interstitial_ad_unit_i".
 */
object InterstitialAdUnit : ConfigGatedInterstitialAd("interstitial_ad_unit_i")
