package ads

import com.bralerix.app.ad.ConfigGatedInterstitialAd

/**
 * Config-gated interstitial placement with key "splash_ad_slot_i".
 */
object SplashAdSlot : ConfigGatedInterstitialAd("splash_ad_slot_i")
