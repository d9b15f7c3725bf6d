package adslot

import com.bralerix.app.ad.ConfigGatedInterstitialAd

/**
 * Config-gated interstitial placement with key "ad_slot_exit_interstitial_i".
 */
object AdSlotExitInterstitial : ConfigGatedInterstitialAd("ad_slot_exit_interstitial_i")
