/*
 * Singleton BannerAd placement built with the identifier string st_detail_na.
 */
package ads.placement

import com.bralerix.app.ad.BannerAd

object StDetailNativePlacement : BannerAd("st_detail_na")
