package keyboard.ad

import com.bralerix.app.ad.BannerAd

/**
 * Keyboard Detail Native Ad
 */
object KeyboardDetailNativeAd : BannerAd("tp_kb_detail_na")
