/*
 * Pages wallpaper items for a list screen: attach sets the page key, loadInitial fetches the first
 * page into items, and loadMore delivers later pages through moreItems. A shared offset carries
 * the paging position between fetches, with -1 meaning there are no further pages, and the puzzle
 * key instead loads one fixed list. Coroutine failures go to a handler that clears the loading
 * flags and raises error only while no items exist.
 */
package com.bralerix.app.ui.wallpaper.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.britenix.data.PageRepository
import com.bralerix.app.ad.BannerAd
import com.bralerix.app.common.FeedAdViewModel
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.PageDataSet
import com.bralerix.app.data.model.theme.pack.toWallpaperData
import com.bralerix.app.ui.ins.story.list.StoryPlaceholder
import com.bralerix.app.ui.wallpaper.WallpaperSource
import com.bralerix.app.ui.wallpaper.module.Wallpaper
import com.bralerix.app.ui.wallpaper.module.WallpaperData
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import ze.WallpaperFeedAds

class WallpaperListViewModel : FeedAdViewModel() {

    companion object {
        private const val AD_POSITION_START_PART = 6
        private const val AD_START_POSITION = 2
        private const val AD_ITEM_INTERVAL = 4
        private const val MAX_FEED_AD_SIZE = 3
    }

    private var key = ""

    internal val _items = MutableLiveData<List<Item>>()
    val items: LiveData<List<Item>> = _items

    private val _moreItems = MutableLiveData<List<Item>>()
    val moreItems: LiveData<List<Item>> = _moreItems

    private val _initialLoading = MutableLiveData<Boolean>()
    val initialLoading: LiveData<Boolean> = _initialLoading

    internal val _error = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = _error

    /**
     * Next page position sent to the repository; -1 marks the end, after which loadMore posts an
     * empty list instead of fetching.
     */
    private var offset: Int = 0
    private var realItemCount = 0
    private var adCount = 0

    override val feedAd: BannerAd?
        get() = WallpaperFeedAds

    // Shows the error state only when nothing has been loaded yet
    private val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            _initialLoading.value = false
            loadingMore = false
            if (_items.value.isNullOrEmpty()) {
                _error.value = true
            }
        }
    }

    fun attach(key: String) {
        this.key = key
    }

    fun isPuzzleWallpaper(): Boolean {
        return key == "PUZZLE_WALLPAPER"
    }

    fun loadInitial() {
        // attach must be called first; these checks also block a second load while one runs or
        // once items exist, so repeated calls after a successful load do nothing.
        if (key.isNotEmpty() && _items.value.isNullOrEmpty() && _initialLoading.value != true) {
            realItemCount = 0
            _initialLoading.value = true
            viewModelScope.launch(exceptionHandler) {
                val items = if (isPuzzleWallpaper()) getPuzzleItem() else getItems()
                if (items.isEmpty()) {
                    _error.value = true
                } else {
                    _items.value = items
                }
                _initialLoading.value = false
            }
        }
    }

    private var loadingMore = false
    fun loadMore() {
        val shouldLoadMore = _initialLoading.value != true && offset != -1 && !_items.value.isNullOrEmpty()
        if (!shouldLoadMore) {
            // An empty list is still posted so observers of moreItems get an answer even when no
            // fetch happens.
            _moreItems.value = emptyList()
            return
        }
        if (loadingMore) {
            return
        }
        // Cleared by the coroutine on success or by exceptionHandler on failure, so calls made
        // while a page is in flight are dropped.
        loadingMore = true
        viewModelScope.launch(exceptionHandler) {
            val items = getItems()
            _moreItems.value = items
            loadingMore = false
        }
    }

    fun retry() {
        // Paging restarts from zero; loadInitial then refetches only if items is still empty.
        offset = 0
        _error.value = false
        loadInitial()
    }

    private suspend fun getPuzzleItem(): List<Item> {
        val items = mutableListOf<Item>()
        items.add(StoryPlaceholder())

        val puzzles = WallpaperSource.fetchPuzzleItems()
        items.addAll(puzzles)

        // Puzzle items arrive in one batch, so -1 makes any later loadMore stop at once.
        offset = -1
        return items
    }

    private suspend fun getItems(): List<Item> {
        val dataSet: PageDataSet? = PageRepository.fetchWallpaperPage(key, offset)
        val data: WallpaperData? = dataSet?.toWallpaperData()
        val items: List<Wallpaper>? = data?.sections?.firstOrNull()?.items
        // Only the first section is read: a page with items there takes its offset from the data,
        // while a missing or empty page sets -1.
        offset = if (items.isNullOrEmpty()) -1 else data!!.offset
        return items ?: emptyList()
    }

}
