package ads

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "popup_ad_slot_na".
 */
object PopupAdSlot : BannerAd("popup_ad_slot_na")
