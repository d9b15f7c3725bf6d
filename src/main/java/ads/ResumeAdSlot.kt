package ads

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "resume_ad_slot_na".
 */
object ResumeAdSlot : BannerAd("resume_ad_slot_na")
