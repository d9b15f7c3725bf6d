/*
 * Loads a paged list of cool-font resources for one category and exposes it as LiveData, together
 * with an initial-loading flag and an error flag. attach starts loadInitial, which fetches the
 * first font page, a highlight guide group and an icon group in parallel, then splices those
 * groups and a banner into fixed positions. loadMore then appends further pages, using the offset
 * returned by the previous page. Ad entries are interleaved while items are built, based on a
 * running font counter and adInsertPeriod, and are later swapped, stripped or rebuilt by
 * refreshAds and setRemoveAd. refreshStatus syncs each font's added flag with LimitManager, and
 * failures go through ExceptionHandler, which calls onLoadFailed to clear the loading state.
 */
package com.bralerix.zallerio.ui.viewmodel

import ads.AdManager
import app.ad.model.AdView2
import android.content.Intent
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralerix.app.data.model.common.AdPlaceholder
import com.bralerix.app.data.model.common.LoadingItem
import com.bralerix.app.data.model.highlight.getAllItems
import com.bralerix.app.data.model.theme.pack.toItems
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.limit.LimitManager
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.zallerio.model.ZalleRioResouce
import com.bralerix.zallerio.model.ZalleRioResourceItem
import com.bralerix.zallerio.model.toZalleRioResourceItemList
import com.bralerix.zallerio.model.ins.HighlightGuide
import com.bralerix.zallerio.model.ins.HighlightGuideGroup
import com.bralerix.zallerio.model.ins.IconGroup
import com.bralerix.zallerio.model.ins.InsGroup
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import config.DevFlags
import extensions.getSourcePageName
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.britenix.data.PageRepository
import app.track.ZalleRioTracker
import app.track.PageNames
import app.track.ResourceType
import app.track.TrackSpecUtils

class ZalleRioListViewModel : ViewModel() {
    /**
     * The list mixes font entries, ads, placeholders, a loading footer and inserted groups, so it
     * is typed as Any; null or empty means nothing is displayed yet.
     */
    private val _items = MutableLiveData<List<Any>?>()
    val items: LiveData<List<Any>?> = _items

    private val _initialLoading = MutableLiveData<Boolean>()
    val initialLoading: LiveData<Boolean> = _initialLoading

    /**
     * Internal so that ExceptionHandler can raise the error state.
     */
    internal val _error = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = _error

    /**
     * An empty key when loadInitial runs makes it fall back to the first fetched category.
     */
    var key = ""
    private var name = ""
    /**
     * Zero or less turns off ad insertion; it is read each time a page is built, so a change only
     * affects pages built afterwards.
     */
    var adInsertPeriod = 0
    private var isRemoveAd = false

    /**
     * Paging cursor for the next fetch; -1 means no pages remain and makes loadMore return early.
     */
    private var offset = 0
    private var loadingMore = false

    /**
     * Running count of font entries that drives ad spacing; it carries over between pages, so the
     * spacing continues across page boundaries.
     */
    private var resourceCount = 0
    /**
     * Size of the added-resources list at the last sync, sent as the "cnt" extra on download
     * clicks.
     */
    private var addedFontCount = 0

    /**
     * Filled by the first successful lookup and reused by later loads, so the highlight category
     * page is fetched only while this is empty.
     */
    private var highlightCategoryKey = ""

    /**
     * Each guide gets its background by its index modulo the size of this list; with four guides,
     * each one gets a different background.
     */
    private val bgList = listOf(
        R.drawable.bg_highlight_guide_group_1,
        R.drawable.bg_highlight_guide_group_2,
        R.drawable.bg_highlight_guide_group_3,
        R.drawable.bg_highlight_guide_group_4
    )

    /**
     * Both launches install this handler, so a failure in any fetch, including the three async
     * children of loadInitial, ends in onLoadFailed.
     */
    private val exceptionHandler: CoroutineExceptionHandler = ExceptionHandler(this)

    fun attach(categoryKey: String, categoryName: String) {
        this.key = categoryKey
        this.name = categoryName

        loadInitial()
    }

    private fun loadInitial() {
        val currentList = _items.value

        // Returning early when items are already shown keeps a repeated attach or a retry from
        // reloading or duplicating them.
        if (!currentList.isNullOrEmpty()) {
            return
        }
        _initialLoading.value = true

        viewModelScope.launch(exceptionHandler) {
            // Without a given category, fall back to the first cool font category
            if (key.isEmpty()) {
                val categories = PageRepository.instance.fetchCategories("zalleRio", "fonts")
                val first = categories.firstOrNull()
                key = first?.key ?: ""
                name = first?.name ?: ""
            }

            // The three fetches run concurrently; a failure in any one fails the parent coroutine,
            // so no partial result is posted.
            val itemsDeferred = async { getItems() }
            val highlightDeferred = async { getHighlightItems() }
            val iconDeferred = async { getIconItems() }

            val items = itemsDeferred.await()
            val highlightItem = highlightDeferred.await()
            val iconItem = iconDeferred.await()

            val adds: MutableList<Any> = ArrayList()
            // Only the font page decides the error state; highlight and icon groups alone do not
            // count as content.
            if (items.isEmpty()) {
                _error.value = true
            } else {
                adds.addAll(items)

                // Insertions go from the highest index to the lowest. With 12 fonts, the icon
                // group goes in at 9, the highlight group at 4 pushes it to 10, and the banner at
                // 1 ends with banner 1, highlight 5, icon 11. The size checks use the font count,
                // not the growing list.
                if (iconItem != null && items.size > ICON_INSERT_INDEX) {
                    adds.add(ICON_INSERT_INDEX, iconItem)
                }

                if (highlightItem != null && items.size > HIGHLIGHT_INSERT_INDEX) {
                    adds.add(HIGHLIGHT_INSERT_INDEX, highlightItem)
                }

                if (items.size > INS_INSERT_INDEX) {
                    adds.add(INS_INSERT_INDEX, InsGroup(R.drawable.img_zallerio_banner_inshomepage))
                }
            }

            // An empty list is posted too, so observers see loading end alongside the error state.
            _items.value = adds

            _initialLoading.value = false
        }
    }

    private suspend fun getIconItems(): IconGroup? {
        val data = withContext(Dispatchers.IO) {
            // The first ten icons are fetched on the IO dispatcher.
            PageRepository.instance.fetchIcons("icon", 0, 10)
        }

        val items = data.sections?.toItems() ?: emptyList()

        return if (items.isNotEmpty()) {
            IconGroup(items)
        } else {
            null
        }
    }

    private suspend fun getHighlightItems(): HighlightGuideGroup? {
        if (highlightCategoryKey.isEmpty()) {
            val categoryPage =
                PageRepository.instance.fetchPage("highlight", "highlight")
            highlightCategoryKey = categoryPage?.sections?.firstOrNull()?.key ?: ""
        }

        if (highlightCategoryKey.isEmpty()) {
            return null
        }

        val set =
            PageRepository.instance.fetchHighlights(highlightCategoryKey, 0, HIGHLIGHT_GUIDE_COUNT)
        var items = set.getAllItems()
        // The request already asks for HIGHLIGHT_GUIDE_COUNT entries; this trim enforces the cap
        // if more come back.
        if (items.size > HIGHLIGHT_GUIDE_COUNT) {
            items = items.subList(0, HIGHLIGHT_GUIDE_COUNT)
        }

        val guides: MutableList<HighlightGuide> = ArrayList()
        for ((i, item) in items.withIndex()) {
            val bg = bgList[i % bgList.size]
            guides.add(HighlightGuide(item, bg))
        }

        return HighlightGuideGroup(guides)
    }

    private suspend fun getItems(): List<Any> {
        val data =
            PageRepository.instance.fetchCoolFonts(key, offset)
        val resources: List<ZalleRioResourceItem> = data.toZalleRioResourceItemList()

        // An empty page ends paging by setting -1; otherwise the cursor moves to the offset the
        // response reports.
        offset = if (resources.isNotEmpty() && data != null) data.offset else -1

        val items: MutableList<Any> = ArrayList()

        val addedCoolFonts = LimitManager.instance.addedResources
        updateAddedFontList(addedCoolFonts)
        val period = this.adInsertPeriod
        for (resource in resources) {
            // Each font's added flag is set from LimitManager before the item is shown.
            resource.resource.isAdded = addedCoolFonts.contains(resource.resource)
            items.add(resource)

            val i = ++resourceCount

            // Example with period 4 and a first page of ten fonts: counts 1, 5 and 9 give (count -
            // 1) % 4 == 0, so ads follow fonts 1, 5 and 9. The (i > 1 || resources.size > 1) test
            // drops the slot at count 1 only when the page holds a single font.
            if (!isRemoveAd && period > 0 && (i > 1 || resources.size > 1) && (resourceCount - AD_OFFSET) % period == 0) {
                // A placeholder stands in when no ad view is ready; refreshAds can swap it later.
                items.add(AdManager.instance.adView ?: AdPlaceholder)
            }
        }

        return items
    }

    fun loadMore() {
        // Skips while the first load runs, while a page is in flight, or after the last page.
        if (_initialLoading.value == true || loadingMore || offset == -1) {
            return
        }
        loadingMore = true
        var currentList = _items.value

        // The loading footer is only added to a non-empty list.
        if (!currentList.isNullOrEmpty()) {
            currentList = currentList + LoadingItem
            _items.value = currentList
        }

        viewModelScope.launch(exceptionHandler) {
            val moreItems = getItems()

            // The list is read again because refreshStatus, refreshAds or setRemoveAd may have
            // posted a new one while the page loaded.
            currentList = _items.value

            if (!currentList.isNullOrEmpty()) {
                currentList = (currentList.orEmpty() - LoadingItem) + moreItems
            } else {
                currentList = moreItems
            }

            _items.value = currentList
            loadingMore = false
        }
    }

    /** A failed load ends the loading state, so a later scroll or retry can load again. */
    internal fun onLoadFailed() {
        // Without this, a failed first load would leave initialLoading true, and loadMore would
        // keep returning early.
        _initialLoading.value = false
        if (loadingMore) {
            loadingMore = false
            // The footer is removed only if it is still present, so nothing is posted when there
            // is no footer to drop.
            _items.value?.let { if (LoadingItem in it) _items.value = it - LoadingItem }
        }
    }

    fun refreshStatus(isLimitLocked: Boolean = false) {
        if (DevFlags.DEV) {
            Log.i(TAG, "refreshStatus: isLimitLocked: $isLimitLocked")
        }
        val currentCoolFonts = _items.value
        if (currentCoolFonts.isNullOrEmpty()) {
            return
        }

        val addedCoolFonts = LimitManager.instance.addedResources
        updateAddedFontList(addedCoolFonts)

        // With nothing added and nothing flagged as added, there are no flags to clear.
        if (addedCoolFonts.isEmpty() && !isLimitLocked &&
            currentCoolFonts.none { it is ZalleRioResourceItem && it.resource.isAdded }
        ) {
            return
        }

        var changed = false
        // Flags are changed in place on the existing objects, so the same list instance is posted
        // again to notify observers.
        for (`object` in currentCoolFonts) {
            if (`object` is ZalleRioResourceItem) {
                val added =
                    addedCoolFonts.contains(`object`.resource)
                if (`object`.resource.isAdded != added) {
                    `object`.resource.isAdded = added
                    changed = true
                }
            }
        }

        if (changed) {
            _items.value = currentCoolFonts
        }
        if (DevFlags.DEV) {
            Log.i(
                TAG,
                "refreshStatus: changed: $changed , addedCoolFonts.size: $addedCoolFonts"
            )
        }
    }

    fun reportDownloadClick(item: ZalleRioResourceItem, intent: Intent?) {
        // Fonts that are already added produce no download event.
        if (item.resource.isAdded()) {
            return
        }

        val trackSpec = TrackSpec()
        trackSpec.pageName = this.zalleRioTabPageName
        val pName = intent?.getSourcePageName()
        // The tab page name is the default; the intent's source page name replaces it unless that
        // name is "0".
        if (pName != "0") {
            trackSpec.pageName = intent.getSourcePageName()
        }
        trackSpec.type = ResourceType.COOL_FONT.typeName
        // The count comes from the last refreshStatus or page build and is not read again here.
        trackSpec.putExtra("cnt", addedFontCount.toString())
        trackSpec.title = item.resource.preview ?: ""
        trackSpec.key = item.resource.getID() ?: ""
        trackSpec.setUnlockList(TrackSpecUtils.toUnlockList(item.lock))

        ZalleRioTracker.zalleRioDownloadClick(trackSpec)
    }

    private fun updateAddedFontList(list: List<ZalleRioResouce>) {
        addedFontCount = list.size
    }

    val zalleRioTabPageName: String
        get() = PageNames.coolFontsPageName(this.name)

    fun buildActivateTrackSpec(intent: Intent?): TrackSpec {
        val trackSpec = TrackSpec()
        trackSpec.pageName = this.zalleRioTabPageName
        val pName = intent?.getSourcePageName()
        if (pName != "0") {
            trackSpec.pageName = intent.getSourcePageName()
        }
        trackSpec.type = ResourceType.COOL_FONT.typeName
        // The activation spec carries "0" for title and key rather than a specific font.
        trackSpec.title = "0"
        trackSpec.key = "0"
        return trackSpec
    }

    fun refreshAds() {
        val current = _items.value
        if (current.isNullOrEmpty()) {
            return
        }

        val result: MutableList<Any> = ArrayList()
        var updated = false
        // For subscribers or with ads removed, every ad and placeholder is dropped. Otherwise
        // placeholders are swapped for the current ad view when one exists, and loaded ad views
        // stay.
        if (SubscribeManager.instance.isSubscribed || isRemoveAd) {
            for (item in current) {
                if (item is AdPlaceholder || item is AdView2) {
                    updated = true
                    continue
                }
                result.add(item)
            }
        } else {
            for (item in current) {
                if (item is AdPlaceholder) {
                    val adView = AdManager.instance.adView
                    if (adView != null) {
                        result.add(adView)
                        updated = true
                    } else {
                        result.add(item)
                    }
                } else {
                    result.add(item)
                }
            }
        }

        if (updated) {
            _items.value = result
        }
    }

    fun retry() {
        // The offset restarts at 0 before loadInitial, which only fetches when the list is empty.
        offset = 0
        _error.value = false

        loadInitial()
    }

    fun setRemoveAd(isRemoveAd: Boolean) {
        this.isRemoveAd = isRemoveAd
        if (this.isRemoveAd) {
            refreshAds()
        } else {
            val current = _items.value
            if (current.isNullOrEmpty()) {
                return
            }
            val result: MutableList<Any> = ArrayList()
            // The counter restarts and advances for each font entry of the current list. It then
            // stays as the base for later pages.
            resourceCount = 0
            val period = this.adInsertPeriod
            for (item in current) {
                // Existing ad entries are dropped and new slots are placed by the same rule as
                // getItems, except that the single-entry check uses the size of the whole current
                // list rather than one page.
                if (item is AdView2 || item is AdPlaceholder) {
                } else {
                    result.add(item)
                }
                // Only font entries advance the counter; the banner, groups and other entries are
                // kept but not counted.
                if (item !is ZalleRioResourceItem) continue

                val i = ++resourceCount
                if (period > 0 && (i > 1 || current.size > 1) && (resourceCount - AD_OFFSET) % period == 0) {
                    result.add(AdManager.instance.adView ?: AdPlaceholder)
                }
            }
            _items.value = result
        }
    }

    companion object {
        /**
         * Positions in the fetched font list; loadInitial shows how the later inserts shift them.
         */
        private const val INS_INSERT_INDEX = 1
        private const val HIGHLIGHT_INSERT_INDEX: Int = 4
        private const val ICON_INSERT_INDEX: Int = 9

        private const val HIGHLIGHT_GUIDE_COUNT: Int = 4

        private const val TAG = "ZalleRioListViewModel"

        const val AD_PERIOD_MIN: Int = 4
        /**
         * Subtracted from the counter so that the first candidate slot falls after the first font.
         */
        const val AD_OFFSET: Int = 1
    }
}
