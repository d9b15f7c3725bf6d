package keyboardads

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "keyboard_detail_na".
 */
object KeyboardDetailAd : BannerAd("keyboard_detail_na")
