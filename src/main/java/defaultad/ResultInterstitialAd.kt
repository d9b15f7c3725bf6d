package defaultad

import com.bralerix.app.ad.ConfigGatedInterstitialAd

/**
 * Config-gated interstitial placement with key "result_interstitial_i".
 */
object ResultInterstitialAd : ConfigGatedInterstitialAd("result_interstitial_i")
