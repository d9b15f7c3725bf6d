/*
 * Loads a paged list of icon recommendation items and exposes it through LiveData: loadInitial
 * fetches the first page, loadMore appends later pages and sends each one as a one-shot event, and
 * retry clears the error and starts over. Both loads go through getItems, which reads and advances
 * the shared offset. Exceptions in either coroutine go to LoadExceptionHandler. The first page is
 * cached in the companion object for up to an hour, shared by every instance.
 */
package com.bralerix.app.ui.icon.recommend

import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.log.ConsumableEvent
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.theme.pack.ThemePackData
import com.bralerix.app.data.model.theme.pack.toItems
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.britenix.data.PageRepository

class IconRecommendViewModel : ViewModel() {
    private val _title = MutableLiveData<String>()
    val title: LiveData<String> = _title

    internal val _items = MutableLiveData<List<Item>>()
    val items: LiveData<List<Item>> = _items

    /** Each page once, so a list view made again is not handed the last page a second time. */
    private val _moreItems = MutableLiveData<ConsumableEvent<List<Item>>>()
    val moreItems: LiveData<ConsumableEvent<List<Item>>> = _moreItems

    private val _initialLoading = MutableLiveData<Boolean>()
    val initialLoading: LiveData<Boolean> = _initialLoading

    internal val _error = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = _error

    private val exceptionHandler: CoroutineExceptionHandler = LoadExceptionHandler(this)

    private var loadingMore: Boolean = false
    /**
     * Page argument for the next request: 0 is the first page, and -1 means paging has ended.
     */
    private var offset: Int = 0

    fun loadInitial() {
        if (!_items.value.isNullOrEmpty() || _initialLoading.value == true) {
            return  // 已经加载过了
        }

        _initialLoading.value = true

        viewModelScope.launch(exceptionHandler) {
            try {
                val dataList = getItems()

                // An empty first page counts as an error, and getItems has already set offset to
                // -1.
                if (dataList.isNullOrEmpty()) {
                    _error.value = true
                } else {
                    _items.value = dataList.toMutableList()
                }
            } finally {
                _initialLoading.value = false
            }
        }
    }

    fun loadMore() {
        // An empty event is still sent in each of these cases, so every call here gets an answer:
        // first page in flight, offset at -1, or nothing loaded yet.
        if (_initialLoading.value == true || offset == -1 || _items.value.isNullOrEmpty()) {
            // 不需要分页的时候，返回空数据
            _moreItems.value = ConsumableEvent(emptyList())
            return
        }

        // A second request while one runs is dropped without sending any event.
        if (loadingMore) {
            return
        }

        loadingMore = true

        viewModelScope.launch(exceptionHandler) {
            try {
                val dataList = getItems()

                // Kept with the first page too, so a list view made again shows every page loaded.
                (_items.value as? MutableList<Item>)?.addAll(dataList)
                _moreItems.value = ConsumableEvent(dataList)
            } finally {
                loadingMore = false
            }
        }
    }

    fun retry() {
        offset = 0
        _error.value = false
        loadInitial()
    }

    private suspend fun getItems(): List<Item> {
        val data = getPageData(offset)

        // The title is posted only for the first page, also when that page comes from the cache.
        if (offset == 0) {
            _title.postValue(data.title ?: "")
        }

        val dataList = data.sections?.toItems() ?: listOf()

        // data.offset comes from the response and becomes the page argument of the next request.
        offset = if (dataList.isNullOrEmpty()) {
            -1  // 没有更多数据了
        } else {
            data.offset
        }

        return dataList
    }

    companion object {
        private const val REQUEST_DURATION = 3600000L /* 60 * 60 * 1000 */

        private var cacheData: ThemePackData? = null
        private var lastRequestTime = 0L

        suspend fun getPageData(page: Int): ThemePackData {
            // 第一页的数据在 REQUEST_DURATION 内使用缓存
            if (page == 0 && SystemClock.elapsedRealtime() - lastRequestTime < REQUEST_DURATION
                && cacheData != null
            ) {
                return cacheData!!
            }
            val data = withContext(Dispatchers.IO) {
                PageRepository.loadThemePackData("icon_recommend", page)
            }
            // Only a first page with at least one section is cached and restarts the hour, so an
            // empty one is requested again on the next call.
            if (page == 0) {
                val sections = data.sections
                if (sections?.isNotEmpty() == true) {
                    lastRequestTime = SystemClock.elapsedRealtime()
                    cacheData = data
                }
            }
            return data
        }
    }
}
