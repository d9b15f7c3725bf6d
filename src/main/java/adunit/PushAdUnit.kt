package adunit

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "push_ad_unit_na".
 */
object PushAdUnit : BannerAd("push_ad_unit_na")
