package contentads

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "zalle_rio_content_na".
 */
object ZalleRioContentAd : BannerAd("zalle_rio_content_na")
