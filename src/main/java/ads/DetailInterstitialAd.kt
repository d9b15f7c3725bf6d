package ads

import com.bralerix.app.ad.ConfigGatedInterstitialAd

/**
 * Config-gated interstitial placement with key "detail_interstitial_i".
 */
object DetailInterstitialAd : ConfigGatedInterstitialAd("detail_interstitial_i")
