package watermark

import com.bralerix.app.ad.BannerAd

/**
 * Singleton banner ad placement created by passing the key "cf_apply_nab" to BannerAd.
 */
object ApplyNabAd : BannerAd("cf_apply_nab")
