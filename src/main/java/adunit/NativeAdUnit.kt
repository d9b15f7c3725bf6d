package adunit

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "native_ad_unit_na".
 */
object NativeAdUnit : BannerAd("native_ad_unit_na")
