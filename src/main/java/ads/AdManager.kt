package ads

import app.ad.model.AdView2
import coolfontads.ZalleRioListAd

/**
 * Holds the ad view that the cool-font list puts between its rows: the loaded view of the list's
 * placement, or null while none is loaded (the list then keeps a placeholder row).
 */
class AdManager private constructor() {

    val adView: AdView2?
        get() = ZalleRioListAd.getCachedView()

    companion object {
        val instance: AdManager by lazy { AdManager() }
    }
}
