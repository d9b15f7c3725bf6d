package adslots

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "top_ad_slot_na".
 */
object TopAdSlot : BannerAd("top_ad_slot_na")
