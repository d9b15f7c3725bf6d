package tryout

import com.bralerix.app.ad.BannerAd

/**
 * Native/banner placement with key "tryout_bottom_native_placement_na".
 */
object TryoutBottomNativePlacement : BannerAd("tryout_bottom_native_placement_na")
