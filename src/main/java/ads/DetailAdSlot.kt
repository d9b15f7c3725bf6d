package ads

import com.bralerix.app.ad.ConfigGatedInterstitialAd

/**
 * Config-gated interstitial placement with key "detail_ad_slot_i".
 */
object DetailAdSlot : ConfigGatedInterstitialAd("detail_ad_slot_i")
