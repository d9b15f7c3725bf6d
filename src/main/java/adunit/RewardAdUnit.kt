package adunit

import com.bralerix.app.ad.InterstitialAd2

/**
 * Rewarded placement with key "reward_ad_unit_rw".
 */
object RewardAdUnit : InterstitialAd2("reward_ad_unit_rw")
