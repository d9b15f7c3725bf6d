package adslot

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "ad_slot_b_na".
 */
object AdSlotB : BannerAd("ad_slot_b_na")
