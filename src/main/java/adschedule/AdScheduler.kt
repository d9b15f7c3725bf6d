package adschedule

import com.bralerix.app.ad.InterstitialAd2

/** Interstitials loaded ahead of the DIY theme editor's steps. */
object AdScheduler {
    /** Shown when the DIY preview is left (key "diy_preview_i"). */
    @JvmField
    val TYPE_DIY_PREVIEW = InterstitialAd2("diy_preview_i")
}
