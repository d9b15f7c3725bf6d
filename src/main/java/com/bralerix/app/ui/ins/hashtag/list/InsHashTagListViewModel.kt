/*
 * Loads pages of hashtag groups from HashTagRepository for a feed and puts native ad placeholders
 * between them. loadInitial fetches the first page into items, and loadMore delivers each later
 * page through moreItems. Every page passes through getItems, then syncStatus, then addAdItems.
 * mOffset carries the paging cursor between calls, and realItemCount keeps the ad spacing
 * continuous across pages.
 */
package com.bralerix.app.ui.ins.hashtag.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import ads.FeedAdPlacements
import com.bralerix.app.ad.BannerAd
import com.bralerix.app.common.FeedAdViewModel
import com.bralerix.app.data.model.common.NativeAdItem
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.inputmethod.hashtag.model.HashTagItemGroup
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import hashtag.repository.HashTagRepository

class InsHashTagListViewModel : FeedAdViewModel() {

    private val _items = MutableLiveData<List<Any>>()
    val items: LiveData<List<Any>> = _items
    private val _moreItems = MutableLiveData<List<Any>>()
    val moreItems: LiveData<List<Any>> = _moreItems
    private val _initialLoading = MutableLiveData<Boolean>()
    val initialLoading: LiveData<Boolean> = _initialLoading
    private val _error = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = _error

    /**
     * Paging cursor returned by the repository; -1 means the last fetch came back empty, which
     * stops loadMore.
     */
    private var mOffset = 0
    private var mMoreTask: Job? = null
    /**
     * Counts real items across all pages, so ad slots keep their spacing over page boundaries.
     */
    private var realItemCount = 0
    private var adCount = 0

    // Inserts a native ad after the first item and then after every AD_ITEM_INTERVAL items.
    private fun addAdItems(list: List<Any>): List<Any> {
        if (list.isEmpty()) {
            return list
        }
        val result = mutableListOf<Any>()
        list.forEach {
            result.add(it)
            realItemCount++
            if (realItemCount == AD_START_POSITION) {
                result.add(NativeAdItem(null))
                adCount++
            } else if ((realItemCount - AD_START_POSITION) % AD_ITEM_INTERVAL == 0) {
                result.add(NativeAdItem(null))
                adCount++
            }
        }
        return result
    }

    /**
     * Reads the subscription state once per batch and applies it to each HashTagItemGroup; other
     * items are left as they are.
     */
    private suspend fun syncStatus(list: List<Any>) {
        val isSubscribe = SubscribeManager.SubscribeState.isSubscribed()
        list.forEach {
            if (it is HashTagItemGroup) {
                it.isLocked =
                    HashTagRepository.isUnlockedItemGroup(it.key.orEmpty()) || isSubscribe || it.lock?.type == 0
            }
        }
    }

    override val feedAd: BannerAd? get() = FeedAdPlacements.hashTagListFeed

    fun loadInitial() {
        if (_initialLoading.value == true) return
        // A first page that is already shown is not fetched again, even when called from reload.
        if (_items.value.isNullOrEmpty()) {
            _initialLoading.value = true
            viewModelScope.launch {
                val items = getItems()
                syncStatus(items)
                // An empty or null first page is reported through error instead of being published
                // as an empty list.
                if (items.isEmpty()) {
                    _error.value = true
                } else {
                    _items.value = addAdItems(items.toMutableList())
                }
                _initialLoading.value = false
            }
        }
    }

    fun loadMore() {
        if (_initialLoading.value == true) return
        if (mOffset == -1) return
        // Later pages only follow a loaded first page, and a still-active job blocks a second
        // concurrent fetch.
        if (_items.value.isNullOrEmpty()) return
        mMoreTask?.takeIf { it.isActive }?.let {
            return
        }
        mMoreTask = viewModelScope.launch {
            val items = getItems()
            // Later pages need the unlock state as much as the first one.
            syncStatus(items)
            _moreItems.value = addAdItems(items.toMutableList())
        }
    }

    fun reload() {
        // Rewinds the cursor so the next fetch starts from the beginning.
        mOffset = 0
        _error.value = false
        loadInitial()
    }

    private suspend fun getItems(): List<Any> {
        val feeds = HashTagRepository.getHashTagDataSet(mOffset)
        val items = feeds.items
        mOffset = if (items.isNullOrEmpty()) -1 else feeds.offset
        return items ?: ArrayList()
    }

    companion object {
        private const val AD_START_POSITION = 1
        private const val AD_ITEM_INTERVAL = 5
    }
}
