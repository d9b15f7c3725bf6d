package ze

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "wallpaper_feed_na".
 */
object WallpaperFeedAds : BannerAd("wallpaper_feed_na")
