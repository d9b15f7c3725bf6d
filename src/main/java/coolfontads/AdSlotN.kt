package coolfontads

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "ad_slot_n_na".
 */
object AdSlotN : BannerAd("ad_slot_n_na")
