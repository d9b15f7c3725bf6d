package app.adposition

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "ad_position2_na".
 */
object AdPosition2 : BannerAd("ad_position2_na")
