package ads

import com.bralerix.app.ad.ConfigGatedInterstitialAd

/**
 * Config-gated interstitial placement with key "enter_ad_slot_i".
 */
object EnterAdSlot : ConfigGatedInterstitialAd("enter_ad_slot_i")
