package adunit

import com.bralerix.app.ad.InterstitialAd2

/**
 * Rewarded placement with key "ad_placement_rw".
 */
object AdPlacement : InterstitialAd2("ad_placement_rw")
