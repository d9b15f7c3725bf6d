package adslots

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "popup_ad_slot_e_na".
 */
object PopupAdSlotE : BannerAd("popup_ad_slot_e_na")
