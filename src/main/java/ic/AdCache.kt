package ic

import app.ad.model.Ad

/**
 * The loaded ads of one scene. Ads are taken highest priority first, and oldest first within a
 * priority; a taken ad leaves the store, so the scene's next fill loads a new one.
 */
class AdCache {
    private val ads = ArrayList<Ad>()

    fun add(ad: Ad) {
        ads.add(ad)
    }

    fun addAll(list: List<Ad>) {
        ads.addAll(list)
    }

    /** Takes the best ad out of the store. */
    fun first(): Ad? {
        val best = ads.maxByOrNull { it.adUnit.priority } ?: return null
        ads.remove(best)
        return best
    }

    fun ads(): List<Ad> = ArrayList(ads)

    fun size(): Int = ads.size

    fun countByPriority(priority: Int): Int = ads.count { it.adUnit.priority == priority }

    fun containsValue(value: String): Boolean = ads.any { it.adUnit.value == value }

    fun hasSource(source: String): Boolean = ads.any { it.adUnit.source == source }

    fun hasAny(): Boolean = ads.isNotEmpty()

    fun clear() {
        ads.clear()
    }
}
