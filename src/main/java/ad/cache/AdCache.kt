package ad.cache

import android.app.Activity
import android.view.ViewGroup
import app.ad.callback.OidAdListener
import app.ad.model.Ad
import app.ad.model.AdView2
import com.kk.adpack.config.AdUnit

interface AdCache {

    /**
     * Identifies this cache. BaseAdCache passes it to every listener callback in place of the oid
     * of the ad source.
     */
    val oid: String

    val ad: Ad?

    val ads: List<Ad>

    /**
     * clear all listeners and the activity reference.
     */
    fun clear()

    /**
     * @return whether this cache is loading an ad
     */
    fun isLoading(oid: String? = null): Boolean

    /**
     * request the cache to load an ad.
     */
    fun load(activity: Activity): Boolean

    fun putAds(ads: List<Ad>)

    /**
     * BaseAdCache keeps at most one entry per listener, so adding the same listener again does not
     * duplicate callbacks.
     */
    fun addListener(listener: OidAdListener)
    fun removeListener(listener: OidAdListener)
    val listeners: List<OidAdListener>
    fun addListeners(list: List<OidAdListener>)

    fun isFullscreen() : Boolean

    /**
     * show the cached ad in the activity.
     * @return the unit of the shown ad, null if not available
     */
    fun getAdUnit(activity: Activity): AdUnit?

    fun show(viewGroup: ViewGroup): AdView2?

    fun hasCache(oid: String? = null): Boolean

    /**
     * remove all registered listeners
     */
    fun clearCache()

}
