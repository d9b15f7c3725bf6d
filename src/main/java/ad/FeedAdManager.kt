package ad

import ad.cache.AdManager
import adslots.FeedAdSlot
import android.app.Activity
import app.ad.callback.OidAdListener
import app.ad.model.AdView2
import com.bralerix.app.ad.BannerAd
import com.bralerix.app.ui.subscribe.SubscribeManager

/**
 * The feed ads of the britenix category list: each ad request the list hands out is loaded by the
 * loader of its order id, which keeps the loaded ad until the list takes it.
 */
object FeedAdManager {
    private val loaders = HashMap<Int, FeedAdLoader>()

    fun getAdLoader(orderId: Int): FeedAdLoader = loaders.getOrPut(orderId) { FeedAdLoader(FeedAdSlot) }
}

/** Loads one feed ad of [placement]. */
class FeedAdLoader(private val placement: BannerAd) {
    private var loadedAd: AdView2? = null

    /** The ad of the last load; null before one loaded or when it failed. */
    fun getLoadedAd(): AdView2? = loadedAd

    /**
     * Loads an ad (a cached one is taken at once); [onDone] runs once, loaded or not. Subscribers
     * get none.
     */
    fun load(activity: Activity, onDone: () -> Unit) {
        loadedAd = null
        var done = false
        val finish = { if (!done) { done = true; onDone() } }
        if (SubscribeManager.isSubscribed()) return finish()
        placement.getCachedView()?.let {
            loadedAd = it
            return finish()
        }
        val listener = object : OidAdListener {
            override fun onAdLoaded(oid: String) {
                if (!done) loadedAd = placement.getCachedView()
                finish()
            }

            override fun onAdLoadError(oid: String, errorMsg: String) = finish()
        }
        // No placement configured: nothing will call back.
        if (!AdManager.loadAd(activity, placement.oid, listener)) finish()
    }
}
