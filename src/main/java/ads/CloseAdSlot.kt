package ads

import com.bralerix.app.ad.ConfigGatedInterstitialAd

/**
 * Config-gated interstitial placement with key "close_ad_slot_i".
 */
object CloseAdSlot : ConfigGatedInterstitialAd("close_ad_slot_i")
