package adslot

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "wallpaper_ad_slot_na".
 */
object WallpaperAdSlot : BannerAd("wallpaper_ad_slot_na")
