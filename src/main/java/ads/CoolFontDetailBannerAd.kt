package ads

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "cool_font_detail_banner_na".
 */
object CoolFontDetailBannerAd : BannerAd("cool_font_detail_banner_na")
