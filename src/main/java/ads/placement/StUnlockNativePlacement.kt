/*
 * Singleton BannerAd placement built with the identifier string st_unlock_na.
 */
package ads.placement

import com.bralerix.app.ad.BannerAd

object StUnlockNativePlacement : BannerAd("st_unlock_na")
