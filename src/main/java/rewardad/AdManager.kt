package rewardad

import com.bralerix.app.ad.InterstitialAd2

/**
 * Rewarded placement with key "ad_manager_rw".
 */
object AdManager : InterstitialAd2("ad_manager_rw")
