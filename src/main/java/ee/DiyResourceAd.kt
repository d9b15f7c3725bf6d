package ee

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "diy_resource_na".
 */
object DiyResourceAd : BannerAd("diy_resource_na")
