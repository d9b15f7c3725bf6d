package app.diy.floatbanner

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "diy_float_banner_event_na".
 */
object DiyFloatBannerEvent : BannerAd("diy_float_banner_event_na")
