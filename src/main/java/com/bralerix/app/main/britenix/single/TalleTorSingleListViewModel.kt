/*
 * Pages through an online list from BritenixRepository for one category key and type, marks each
 * item unlocked or not, and publishes the results through LiveData. attach stores the query and
 * starts the first load; loadMore fetches further pages from the shared offset; retry resets that
 * offset and loads again. Unlock state comes from the subscription or from stored profiles, which
 * are refreshed before the first page is fetched. A shared exception handler clears the loading
 * flags, so a failed request does not leave them stuck. The click reports build a TrackSpec from
 * the launching intent and the clicked item.
 */
package com.bralerix.app.main.britenix.single

import android.content.Intent
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import config.DevFlags
import com.bralerix.app.data.model.britenix.BritenixItemProfile
import com.bralerix.app.main.britenix.list.BritenixViewItem
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.subscribe.SubscribeManager
import britenix.BritenixType
import app.britenix.data.BritenixRepository
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import app.track.PageNames
import app.track.TrackReporter
import tracking.getTrackSpec
import app.track.toUnlockList

class TalleTorSingleListViewModel : ViewModel() {

    companion object {
        private const val TAG = "TalleTorSingleListViewMo"
    }

    private var caegoryName: String? = null

    /**
     * Advanced by the size of every fetched page and sent as the next start position, so an empty
     * page leaves it unchanged.
     */
    private var offset = 0
    private var unlockedResCount = 0
    /**
     * Blocks overlapping loadMore calls; cleared after the page is published or by the exception
     * handler.
     */
    private var loadingMore = false

    private val _items = MutableLiveData<List<BritenixViewItem>>()
    val items: LiveData<List<BritenixViewItem>> = _items

    private val _moreItems = MutableLiveData<List<BritenixViewItem>>()
    val moreItems: LiveData<List<BritenixViewItem>> = _moreItems

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _error = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = _error

    private val _changeItems = MutableLiveData<List<BritenixViewItem>>()
    val changeItems: LiveData<List<BritenixViewItem>> = _changeItems

    /**
     * Replaced only when the repository returns profiles, so an empty result keeps the previous
     * set.
     */
    private val unlockList = ArrayList<BritenixItemProfile>()

    private var categoryKey = ""
    private var britenixType = BritenixType.BRITENIX.value

    // no more
    val hasNotLoadMore: Boolean
        get() = _loading.value == true || offset == -1 || items.value.isNullOrEmpty()

    /**
     * Starts from the intent's spec, or a new one, and returns it untouched when there is no item;
     * the page name falls back to the item's type name when no category name was given.
     */
    private fun buildBritenixParams(
        intent: Intent?,
        item: BritenixViewItem?,
    ): TrackSpec {
        val spec = intent?.getTrackSpec() ?: TrackSpec()
        if (item == null) return spec

        val viewCategory = caegoryName ?: BritenixType.getTypeName2(item.britenixType)
        spec.pageName = PageNames.coolFontsPageName(viewCategory)
        spec.type = BritenixType.getTypeName(item.britenixType, true)
        spec.title = item.title ?: ""
        spec.key = item.content?.firstOrNull()?.key ?: ""
        spec.putExtra("cnt", unlockedResCount.toString())
        spec.unlockList = item.lock.toUnlockList()

        return spec
    }

    /**
     * Raises error only when nothing has loaded yet, so a failed loadMore keeps the shown list
     * without an error state.
     */
    private val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            _loading.value = false
            loadingMore = false
            val isItemsEmpty = items.value.isNullOrEmpty()
            if (isItemsEmpty) {
                _error.value = true
            }
        }
    }

    /**
     * The fields are set before loadInitial because getItems reads them for the request.
     */
    fun attach(britenixType: Int, key: String, caegoryName: String?) {
        this.britenixType = britenixType
        this.categoryKey = key
        this.caegoryName = caegoryName

        if (DevFlags.DEV) {
            Log.i(TAG, "attach: britenixType: ${this.britenixType}, categoryKey: $categoryKey, caegoryName: $caegoryName")
        }

        loadInitial()
    }

    private fun loadInitial() {
        // Repeated attach calls do nothing once a list has loaded.
        if (items.value.isNullOrEmpty().not()) return

        _loading.value = true

        viewModelScope.launch(exceptionHandler) {
            // Must run before getItems, whose syncUnlockState reads unlockList.
            initUnlockList()
            val list = getItems()
            // An empty first page is shown as an error, not as an empty list.
            if (list.isEmpty()) {
                _error.value = true
            } else {
                _items.value = list
            }
            _loading.value = false
        }
    }

    fun loadMore() {
        // Still emits, so observers of moreItems get a result even when no request is made.
        if (hasNotLoadMore) {
            _moreItems.value = emptyList()
            return
        }

        // A second call while a page is in flight is dropped and emits nothing.
        if (loadingMore) return

        loadingMore = true

        viewModelScope.launch(exceptionHandler) {
            val list = getItems()
            _moreItems.value = list
            loadingMore = false
        }
    }

    fun retry() {
        // After an initial error items is still empty, so loadInitial fetches again from position
        // 0.
        offset = 0
        _error.value = false
        loadInitial()
    }

    fun reportGetClick(
        intent: Intent?,
        item: BritenixViewItem?,
    ) {
        // Nothing is reported without an intent, even though buildBritenixParams accepts null.
        if (intent == null) return

        val spec = buildBritenixParams(intent, item)
        TrackReporter.reportEvent("coolfonts_page", "download_click", spec)
    }

    fun reportCopyClick(
        intent: Intent?,
        item: BritenixViewItem?,
    ) {
        if (intent == null) return

        val spec = buildBritenixParams(intent, item)
        TrackReporter.reportEvent("coolfonts_page", "copy", spec)
    }

    private suspend fun getItems(): List<BritenixViewItem> {
        val list = BritenixRepository.getOnlineBritenixList(categoryKey, britenixType, offset)
        // For example, a first page of 20 moves offset from 0 to 20, and the next request starts
        // there.
        offset += list.size
        syncUnlockState(list)
        return list
    }

    private suspend fun initUnlockList() {
        val itemList = BritenixRepository.getBritenixItemProfiles(BritenixType.TEXT_ART)
        if (itemList.isNotEmpty()) {
            unlockList.clear()
            unlockList.addAll(itemList)
        }
    }

    /**
     * Mutates the given items in place after refreshing the profiles, then publishes the changed
     * ones through changeItems.
     */
    fun syncUnlockStateForViews(list: List<BritenixViewItem>) {
        viewModelScope.launch {
            initUnlockList()
            val changeItems = ArrayList<BritenixViewItem>()

            val hasBonusPass = SubscribeManager.isSubscribed()
            for (viewItem in list) {
                val profile = unlockList.firstOrNull { it.groupKey == viewItem.key }
                // && binds tighter than ||, so a subscription unlocks everything; otherwise the
                // item needs a profile with lock == 1, and a profile with lock 0 leaves it locked.
                val unlock = hasBonusPass || profile != null && profile.lock == 1
                // only items that have a matching unlock profile are reported as changed
                if (profile?.groupKey == viewItem.key) {
                    viewItem.unlocked = unlock
                    changeItems.add(viewItem)
                }
            }

            _changeItems.value = changeItems
        }
    }

    private fun syncUnlockState(list: List<BritenixViewItem>) {
        val hasBonusPass = SubscribeManager.isSubscribed()
        for (viewItem in list) {
            val profile = unlockList.firstOrNull { it.groupKey == viewItem.key }
            // Uses the same rule, applied to each page before it is published.
            viewItem.unlocked = hasBonusPass || profile != null && profile.lock == 1
        }
    }
}
