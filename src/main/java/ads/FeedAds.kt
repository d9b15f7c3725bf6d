package ads

import com.bralerix.app.ad.BannerAd
import com.bralerix.app.ad.FeedAd

/** The native ads that list pages place between their rows. */
object FeedAds {
    /** Rows of the theme pack lists (key "theme_pack_feed_na"). */
    val themePackFeedAd: FeedAd = BannerAd("theme_pack_feed_na")
}
