package ads

import com.bralerix.app.ad.ConfigGatedInterstitialAd

/**
 * Config-gated interstitial placement with key "cool_font_ad_slot_i".
 */
object CoolFontAdSlot : ConfigGatedInterstitialAd("cool_font_ad_slot_i")
