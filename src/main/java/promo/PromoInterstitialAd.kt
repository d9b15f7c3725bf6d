package promo

import com.bralerix.app.ad.ConfigGatedInterstitialAd

/**
 * Config-gated interstitial placement with key "promo_interstitial_i".
 */
object PromoInterstitialAd : ConfigGatedInterstitialAd("promo_interstitial_i")
