package pe

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "banner_placements_na", shown in the keyboard slide page every
 * few theme switches.
 */
object BannerPlacements : BannerAd("banner_placements_na")
