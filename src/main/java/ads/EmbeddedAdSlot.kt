package ads

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "embedded_ad_slot_na".
 */
object EmbeddedAdSlot : BannerAd("embedded_ad_slot_na")
