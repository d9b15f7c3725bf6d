package placements

import ad.cache.AdManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import banners.BannerWallpaperEditBanner

/**
 * Ties the puzzle editor's banner placements to the screen that shows them. Their cached ad views
 * belong to that screen, so once it is destroyed they are dropped and the next screen loads fresh
 * ones instead of reusing views of a dead activity.
 */
object PlacementRegistry {

    private val bannerOids: List<String>
        get() = listOf(BannerWallpaperEditBanner.oid, BannerEmbedded.oid)

    /** Registering the same screen twice adds its release only once. */
    private val hosts = mutableSetOf<LifecycleOwner>()

    fun registerPlacement(host: LifecycleOwner) {
        if (!hosts.add(host)) return
        host.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                hosts.remove(owner)
                bannerOids.forEach { AdManager.resetAd(it) }
            }
        })
    }
}
