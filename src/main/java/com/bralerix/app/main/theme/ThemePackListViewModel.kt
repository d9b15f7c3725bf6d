/*
 * Loads a paged theme pack feed for one key and exposes it as LiveData, with native ad slots mixed
 * in and, when position is 0, an optional 3D wallpaper guide. attach or initKeyAndLoadInitial
 * stores the key and starts the first page. loadMore then fetches later pages with the offset that
 * loadItems keeps, and emits each page separately through moreItems. realItemCount and adCount are
 * fields rather than locals, so ad placement carries on across pages. Uncaught failures in these
 * coroutines go to PackListExceptionHandler, which reads _items and writes _error, so both are
 * internal.
 */
package com.bralerix.app.main.theme

import ads.FeedAds
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garnera.wallpaper.model.ThemePackGuideItem
import com.bralerix.app.ad.FeedAd
import com.bralerix.app.common.FeedAdViewModel
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.NativeAdItem
import com.bralerix.app.data.model.theme.pack.toItems
import config.ConfigStore
import kotlinx.coroutines.launch
import app.britenix.data.PageRepository
import app.mot.wallpaper.Mot3DRepository

class ThemePackListViewModel : FeedAdViewModel() {

    var resType: String? = null
    private var key = ""
    /**
     * -1 until attach sets it; only position 0 can receive the 3D wallpaper guide.
     */
    private var position = -1
    /**
     * Paging cursor for the next fetch; -1 means the last fetch came back empty and loadMore
     * stops.
     */
    private var offset = 0

    internal val _items = MutableLiveData<List<Item>>()
    val items: LiveData<List<Item>> = _items

    private val _moreItems = MutableLiveData<List<Item>>()

    val moreItems: LiveData<List<Item>> = _moreItems

    private val _initialLoading = MutableLiveData<Boolean>()

    val initialLoading: LiveData<Boolean> = _initialLoading

    internal val _error = MutableLiveData<Boolean>()

    val error: LiveData<Boolean> = _error

    /**
     * Items, the guide included, that have passed through addAdItems; ad positions are worked out
     * from this count.
     */
    private var realItemCount = 0
    /**
     * Ad slots inserted so far; loadInitial does not reset it, so the MAX_FEED_AD_SIZE cap applies
     * across all pages.
     */
    private var adCount = 0

    private val exceptionHandler = PackListExceptionHandler(this)
    var isContainsUnityGuide = false

    private fun loadInitial() {
        val data = _items.value
        // Items that are already loaded are kept, so a repeated attach, or a retry after success,
        // does not fetch again.
        if (!data.isNullOrEmpty()) {
            return
        }
        realItemCount = 0
        _initialLoading.value = true
        // If loadItems throws, the rest of this block is skipped and the exception goes to
        // exceptionHandler.
        viewModelScope.launch(exceptionHandler) {
            val items = loadItems()
            if (items.isEmpty()) {
                _error.value = true
            } else {
                val copy = items.toMutableList()
                if (position == 0 && Mot3DRepository.isArm64Supported()) {
                    add3DWallpaperGuide(copy)
                }
                // The guide is inserted before the ads, so it counts as a real item when ad
                // positions are chosen.
                _items.value = addAdItems(copy)
            }
            _initialLoading.value = false
        }
    }

    private fun add3DWallpaperGuide(items: MutableList<Item>) {
        val unityGuideUrl = ConfigStore.getInstance().getString("theme_wallpaper_guide_url")
        if (unityGuideUrl.isNullOrEmpty()) {
            return
        }
        // With two or more items the guide goes right after the first one, otherwise at the end;
        // for example, [A, B, C] becomes [A, guide, B, C].
        if (items.size >= AD_START_POSITION) {
            items.add(1, ThemePackGuideItem(unityGuideUrl))
        } else {
            items.add(ThemePackGuideItem(unityGuideUrl))
        }
        isContainsUnityGuide = true
    }

    // Inserts an ad slot after the 2nd real item, then after every 4th item from the 6th on,
    // up to MAX_FEED_AD_SIZE slots in total.
    private fun addAdItems(items: List<Item>): List<Item> {
        if (items.isEmpty()) {
            return items
        }
        // A page shorter than AD_START_POSITION gets no ads and does not advance realItemCount.
        if (items.size < AD_START_POSITION) {
            return items
        }
        val list = mutableListOf<Item>()
        for (item in items) {
            list.add(item)
            realItemCount++
            if (adCount >= MAX_FEED_AD_SIZE) {
                continue
            }
            if (realItemCount == AD_START_POSITION) {
                list.add(NativeAdItem(null))
                adCount++
                continue
            }
            // Example: counts 6 and 10 give 0 and get a slot. Count 2 also gives 0 in Kotlin,
            // since -4 % 4 is 0, but the branch above already handled it. With the cap of 3, slots
            // follow items 2, 6 and 10.
            val interval = (realItemCount - AD_POSITION_START_PART) % AD_ITEM_INTERVAL
            if (interval == 0) {
                list.add(NativeAdItem(null))
                adCount++
            }
        }
        return list
    }

    override val feedAd: FeedAd
        get() = FeedAds.themePackFeedAd

    fun loadMore() {
        // Emits an empty list instead of fetching while the first page is still loading or once
        // the end is reached.
        if (_initialLoading.value == true || offset == -1) {
            _moreItems.value = emptyList()
            return
        }
        val data = _items.value
        if (data.isNullOrEmpty()) {
            _moreItems.value = emptyList()
            return
        }
        // Only one page request runs at a time; a call that overlaps one is dropped without any
        // emission.
        if (_loadingMore) {
            return
        }
        _loadingMore = true
        viewModelScope.launch(exceptionHandler) {
            try {
                val items = loadItems()
                _moreItems.value = addAdItems(items.toMutableList())
            } finally {
                // Cleared in finally so that a failed fetch does not block later loadMore calls.
                _loadingMore = false
            }
        }
    }

    // An empty page marks the end of the list (offset -1).
    private suspend fun loadItems(): List<Item> {
        val page = PageRepository.fetchPage(key, offset)
        val sections = page.sections
        val items = if (sections != null) sections.toItems() else emptyList()
        // A non-empty page moves the cursor to page.offset for the next call.
        offset = if (items.isEmpty()) -1 else page.offset
        return items
    }

    fun retry() {
        // Restarts paging from the beginning; loadInitial still does nothing if items are already
        // present.
        offset = 0
        _error.value = false
        loadInitial()
    }

    fun initKeyAndLoadInitial(key: String) {
        this.key = key
        loadInitial()
    }

    fun attach(key: String, position: Int) {
        // Stored before loading so that loadInitial can check it when deciding on the guide.
        this.position = position
        initKeyAndLoadInitial(key)
    }

    private var _loadingMore = false

    companion object {
        /**
         * Also the minimum list size for adding ads, and the size from which the guide goes at
         * index 1.
         */
        private const val AD_START_POSITION = 2
        private const val AD_ITEM_INTERVAL = 4
        private const val AD_POSITION_START_PART = 6
        private const val MAX_FEED_AD_SIZE = 3
    }
}
