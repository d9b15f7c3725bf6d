package ads

import com.bralerix.app.ad.ConfigGatedInterstitialAd

/**
 * Config-gated interstitial placement with key "content_close_i".
 */
object ContentCloseAd : ConfigGatedInterstitialAd("content_close_i")
