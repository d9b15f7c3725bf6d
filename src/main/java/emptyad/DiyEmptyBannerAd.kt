package emptyad

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "diy_empty_banner_na".
 */
object DiyEmptyBannerAd : BannerAd("diy_empty_banner_na")
