package ads

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "fallback_ad_slot_na".
 */
object FallbackAdSlot : BannerAd("fallback_ad_slot_na")
