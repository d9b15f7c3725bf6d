package adunit

import android.app.Activity
import com.bralerix.app.ad.InterstitialAd2

/** The limited unlock's rewarded ad (key "ad_placements_rw"), watched to unlock for 24 hours. */
object AdPlacements {
    val reward = InterstitialAd2("ad_placements_rw")

    /** Preloads the reward ad, so the limited-unlock dialog can show it at once. */
    fun loadAd(activity: Activity) = reward.loadAd(activity)
}
