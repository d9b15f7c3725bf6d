package ads

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "ad_slot_na".
 */
object AdSlot : BannerAd("ad_slot_na")
