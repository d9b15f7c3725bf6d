package pe

import ads.ConfigAds
import com.bralerix.app.ad.InterstitialAd2

/** The keyboard detail page's interstitial: the config-gated [ConfigAds]. */
object InterstitialAds {
    val interstitial: InterstitialAd2
        get() = ConfigAds
}
