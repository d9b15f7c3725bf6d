package ads

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "preload_banner_na".
 */
object PreloadBannerAd : BannerAd("preload_banner_na")
