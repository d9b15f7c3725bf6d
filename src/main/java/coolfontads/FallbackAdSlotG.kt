package coolfontads

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "fallback_ad_slot_g_na".
 */
object FallbackAdSlotG : BannerAd("fallback_ad_slot_g_na")
