package ads

import com.bralerix.app.ad.ConfigGatedInterstitialAd

/**
 * Config-gated interstitial placement with key "interstitial_ad_slot_i".
 */
object InterstitialAdSlot : ConfigGatedInterstitialAd("interstitial_ad_slot_i")
