package adslot

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "ad_slot_banner_na".
 */
object AdSlotBanner : BannerAd("ad_slot_banner_na")
