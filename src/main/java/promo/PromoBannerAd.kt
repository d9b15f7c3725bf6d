package promo

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "promo_banner_na".
 */
object PromoBannerAd : BannerAd("promo_banner_na")
