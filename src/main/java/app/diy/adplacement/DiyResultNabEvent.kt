package app.diy.adplacement

import com.bralerix.app.ad.BannerAd

/**
 * Singleton BannerAd created with the fixed identifier "diy_cf_result_nab".
 */
object DiyResultNabEvent : BannerAd("diy_cf_result_nab")
