/*
 * Singleton ConfigGatedInterstitialAd placement built with the identifier string
 * st_preview_exit_i.
 */
package ads.placement

import com.bralerix.app.ad.ConfigGatedInterstitialAd

object StPreviewExitInterstitialPlacement : ConfigGatedInterstitialAd("st_preview_exit_i")
