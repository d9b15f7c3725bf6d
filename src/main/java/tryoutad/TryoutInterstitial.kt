package tryoutad

import com.bralerix.app.ad.ConfigGatedInterstitialAd

/**
 * Config-gated interstitial placement with key "tryout_interstitial_i".
 */
object TryoutInterstitial : ConfigGatedInterstitialAd("tryout_interstitial_i")
