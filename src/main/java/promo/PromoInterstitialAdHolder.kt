package promo

import com.bralerix.app.ad.ConfigGatedInterstitialAd

/**
 * Config-gated interstitial placement with key "promo_interstitial_ad_holder_i".
 */
object PromoInterstitialAdHolder : ConfigGatedInterstitialAd("promo_interstitial_ad_holder_i")
