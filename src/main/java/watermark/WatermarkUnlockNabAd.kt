package watermark

import com.bralerix.app.ad.BannerAd

/**
 * Singleton banner ad placement bound to the key "watermark_unlock_nab" through BannerAd.
 */
object WatermarkUnlockNabAd : BannerAd("watermark_unlock_nab")
