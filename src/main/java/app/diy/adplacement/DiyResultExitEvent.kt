package app.diy.adplacement

import com.bralerix.app.ad.ConfigGatedInterstitialAd

/**
 * Singleton ConfigGatedInterstitialAd created with the fixed identifier "diy_cf_result_exit_i".
 */
object DiyResultExitEvent : ConfigGatedInterstitialAd("diy_cf_result_exit_i")
