package ee

import com.bralerix.app.ad.InterstitialAd2

/**
 * Rewarded placement with key "diy_unlock_rw": watched on the DIY completion screen to swap a
 * locked part of the theme for a random one.
 */
object OnMixClickListener : InterstitialAd2("diy_unlock_rw")
