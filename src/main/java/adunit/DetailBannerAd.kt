package adunit

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "detail_banner_na".
 */
object DetailBannerAd : BannerAd("detail_banner_na")
