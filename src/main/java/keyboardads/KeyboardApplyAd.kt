package keyboardads

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "keyboard_apply_na".
 */
object KeyboardApplyAd : BannerAd("keyboard_apply_na")
