package adslots

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "feed_ad_slot_na".
 */
object FeedAdSlot : BannerAd("feed_ad_slot_na")
