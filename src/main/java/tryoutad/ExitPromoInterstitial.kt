package tryoutad

import com.bralerix.app.ad.ConfigGatedInterstitialAd

/**
 * Config-gated interstitial placement with key "exit_promo_interstitial_i".
 */
object ExitPromoInterstitial : ConfigGatedInterstitialAd("exit_promo_interstitial_i")
