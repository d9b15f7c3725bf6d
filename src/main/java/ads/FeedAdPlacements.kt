package ads

import com.bralerix.app.ad.BannerAd

/** Native ads placed between the rows of further lists. */
object FeedAdPlacements {
    /** Rows of the hashtag group list (key "hashtag_list_feed_na"). */
    val hashTagListFeed: BannerAd = BannerAd("hashtag_list_feed_na")
}
