package ads

import com.bralerix.app.ad.ConfigGatedInterstitialAd

/**
 * Config-gated interstitial placement with key "secondary_preload_ad_slot_i".
 */
object SecondaryPreloadAdSlot : ConfigGatedInterstitialAd("secondary_preload_ad_slot_i")
