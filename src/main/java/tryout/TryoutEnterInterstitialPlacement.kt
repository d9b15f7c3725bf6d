package tryout

import com.bralerix.app.ad.ConfigGatedInterstitialAd

/**
 * Config-gated interstitial placement with key "tryout_enter_interstitial_placement_i".
 */
object TryoutEnterInterstitialPlacement : ConfigGatedInterstitialAd("tryout_enter_interstitial_placement_i")
