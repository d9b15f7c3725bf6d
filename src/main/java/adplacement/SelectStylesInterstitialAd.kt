package adplacement

import com.bralerix.app.ad.ConfigGatedInterstitialAd

/**
 * Config-gated interstitial placement with key "select_styles_interstitial_i".
 */
object SelectStylesInterstitialAd : ConfigGatedInterstitialAd("select_styles_interstitial_i")
