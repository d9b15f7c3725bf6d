package ads

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "keyboard_ad_registry_na".
 */
object KeyboardAdRegistry : BannerAd("keyboard_ad_registry_na")
