/*
 * Singleton InterstitialAd2 placement built with the identifier string st_unlock_rw.
 */
package ads.placement

import com.bralerix.app.ad.InterstitialAd2

object StUnlockRewardedPlacement : InterstitialAd2("st_unlock_rw")
