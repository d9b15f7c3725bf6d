package ads

import com.bralerix.app.ad.InterstitialAd2

/** Interstitial placement with key "navigation_helper_i", shown when a font page is left. */
object NavigationHelper : InterstitialAd2("navigation_helper_i")
