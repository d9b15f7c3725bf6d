package app.diy.topbanner

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "diy_top_banner_event_na".
 */
object DiyTopBannerEvent : BannerAd("diy_top_banner_event_na")
