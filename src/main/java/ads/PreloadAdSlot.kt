package ads

import com.bralerix.app.ad.ConfigGatedInterstitialAd

/**
 * Config-gated interstitial placement with key "preload_ad_slot_i".
 */
object PreloadAdSlot : ConfigGatedInterstitialAd("preload_ad_slot_i")
