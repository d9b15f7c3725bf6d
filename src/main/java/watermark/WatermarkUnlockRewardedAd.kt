package watermark

import com.bralerix.app.ad.InterstitialAd2

/**
 * Singleton placement built on InterstitialAd2 with the key "watermark_unlock_rw".
 */
object WatermarkUnlockRewardedAd : InterstitialAd2("watermark_unlock_rw")
