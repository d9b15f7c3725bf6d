package ads

import com.bralerix.app.ad.InterstitialAd2

/**
 * App open placement with key "app_open_op".
 */
object SplashAdManager : InterstitialAd2("app_open_op")
