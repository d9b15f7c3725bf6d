/*
 * Singleton ConfigGatedInterstitialAd placement built with the identifier string
 * st_preview_enter_i.
 */
package ads.placement

import com.bralerix.app.ad.ConfigGatedInterstitialAd

object StPreviewEnterInterstitialPlacement : ConfigGatedInterstitialAd("st_preview_enter_i")
