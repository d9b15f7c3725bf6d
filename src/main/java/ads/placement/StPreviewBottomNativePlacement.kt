/*
 * Singleton BannerAd placement built with the identifier string st_preview_bo_na.
 */
package ads.placement

import com.bralerix.app.ad.BannerAd

object StPreviewBottomNativePlacement : BannerAd("st_preview_bo_na")
