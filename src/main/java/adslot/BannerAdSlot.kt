package adslot

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "banner_ad_slot_na".
 */
object BannerAdSlot : BannerAd("banner_ad_slot_na")
