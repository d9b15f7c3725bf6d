package ads

import com.bralerix.app.ad.ConfigGatedInterstitialAd

/**
 * Config-gated interstitial placement with key "content_enter_i".
 */
object ContentEnterAd : ConfigGatedInterstitialAd("content_enter_i")
