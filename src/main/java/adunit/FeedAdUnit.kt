package adunit

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "feed_ad_unit_na".
 */
object FeedAdUnit : BannerAd("feed_ad_unit_na")
