/*
 * Loads a paged list of avatar items for a request key. The first page goes to items and each
 * later page goes to moreItems. attach stores the key and calls loadInitial, which does nothing
 * once items holds data. getItems reads from PageRepository at the current offset and advances
 * offset, using -1 to mark that no pages remain. loadMore runs only when canLoadMore allows it,
 * and retry resets offset and the error flag before loading again.
 */
package com.quaberia.diy.ins.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.britenix.data.PageRepository
import com.quaberia.diy.ins.data.DiyInsAvatarItem
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.highlight.getAvatarItems
import kotlinx.coroutines.launch

class DiyInsAvatarListViewModel : ViewModel() {

    private var requestKey: String = ""

    private var pageName = ""

    /**
     * Position of the next page, taken from the last data set, or -1 after an empty page.
     */
    private var offset = 0

    /**
     * Blocks overlapping loadMore calls and is cleared when its coroutine finishes.
     */
    private var loadingMore = false

    private val _items = MutableLiveData<List<Item>>()
    val items: LiveData<List<Item>> = _items

    private val _moreItems = MutableLiveData<List<Item>?>()
    val moreItems: LiveData<List<Item>?> = _moreItems

    // 页面初次加载
    private val _initialLoading = MutableLiveData<Boolean>()
    val initialLoading: LiveData<Boolean> = _initialLoading

    private val _error = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = _error

    private fun loadInitial() {
        val oldData = _items.value
        if (!oldData.isNullOrEmpty()) {
            return
        }
        _initialLoading.value = true
        viewModelScope.launch {
            val data = getItems()
            // An empty first page sets error and leaves items untouched. initialLoading is cleared
            // either way.
            if (data.isEmpty()) {
                _error.value = true
            } else {
                _items.value = data
            }
            _initialLoading.value = false
        }
    }

    fun attach(key: String) {
        requestKey = key
        loadInitial()
    }

    fun canLoadMore(): Boolean {
        // Is false while initialLoading is true and also before the first load has set it, because
        // null is not equal to false.
        val canLoad = _initialLoading.value == false && _initialLoading.value == false && offset != -1
        val oldData = _items.value
        return canLoad  && !oldData.isNullOrEmpty() && !loadingMore
    }

    fun loadMore() {
        if (!canLoadMore()) {
            return
        }
        loadingMore = true
        viewModelScope.launch {
            val moreItems = getItems()
            // At the end this may be an empty list, and offset is then -1, so later loadMore calls
            // return early.
            _moreItems.value = moreItems
            loadingMore = false
        }
    }

    fun retry() {
        // Restarts from the first page. loadInitial still returns early if items already holds
        // data.
        offset = 0
        _error.value = false
        loadInitial()
    }

    private suspend fun getItems(): List<DiyInsAvatarItem> {
        val dataSet = PageRepository.loadDataSet(requestKey, offset)
        val items = dataSet.getAvatarItems()
        // A non-empty page moves offset to dataSet.offset, and an empty or null page sets it to
        // -1.
        offset = if (items.isNullOrEmpty()) {
            -1
        } else {
            dataSet.offset
        }
        return items
    }

}
