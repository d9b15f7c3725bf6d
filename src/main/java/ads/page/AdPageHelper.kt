package ads.page

import com.bralerix.app.ad.ConfigGatedInterstitialAd

/**
 * Config-gated interstitial placement with key "ad_page_helper_i".
 */
object AdPageHelper : ConfigGatedInterstitialAd("ad_page_helper_i")
