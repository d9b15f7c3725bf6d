package adunits

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "theme_pack_ad_unit_na".
 */
object ThemePackAdUnit : BannerAd("theme_pack_ad_unit_na")
