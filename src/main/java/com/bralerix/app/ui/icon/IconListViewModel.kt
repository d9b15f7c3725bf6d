/*
 * Pages icon items from PageRepository into LiveData for a list screen. loadInitial puts the first
 * page into items, and loadMore sends each later page through moreItems. Both go through getItems,
 * which fetches on the IO dispatcher and moves the shared offset cursor forward. Failures reach a
 * shared exception handler that raises error only while nothing is shown, and retry resets the
 * cursor before loading the first page again. Until loadInitial has produced items, loadMore
 * answers with an empty list.
 */
package com.bralerix.app.ui.icon

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.theme.pack.toItems

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.britenix.data.PageRepository

class IconListViewModel : ViewModel() {
    private val _items = MutableLiveData<List<Item>>()
    val items: LiveData<List<Item>> = _items

    private val _moreItems = MutableLiveData<List<Item>>()
    val moreItems: LiveData<List<Item>> = _moreItems

    private val _initialLoading = MutableLiveData<Boolean>()
    val initialLoading: LiveData<Boolean> = _initialLoading

    private val _error = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = _error

    // -1 marks that there are no further pages to load
    private var offset: Int = 0

    /**
     * Stops page requests from overlapping. It is set before launch and cleared in finally, so a
     * failed request does not block later ones.
     */
    private var loadingMore: Boolean = false

    private val exceptionHandler: CoroutineExceptionHandler = ExceptionHandler(this)

    fun loadInitial() {
        // Once a page is shown this returns early, which also turns retry into a no-op.
        if (!_items.value.isNullOrEmpty()) return
        _initialLoading.value = true
        viewModelScope.launch(exceptionHandler) {
            try {
                val items = getItems()
                // An empty first page counts as an error because there is nothing to show.
                if (items.isEmpty()) {
                    _error.value = true
                } else {
                    _items.value = items
                }
            } finally {
                _initialLoading.value = false
            }
        }
    }

    fun loadMore() {
        // Each of these cases answers with an empty list so the observer can stop waiting, for
        // example once the cursor has reached -1.
        if (_initialLoading.value == true || offset == -1 || _items.value.isNullOrEmpty()) {
            _moreItems.value = listOf()
            return
        }
        if (loadingMore) return
        loadingMore = true
        viewModelScope.launch(exceptionHandler) {
            try {
                val items = getItems()
                _moreItems.value = items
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
        val data = withContext(Dispatchers.IO) {
            PageRepository.fetchIcons("icon", offset)
        }
        val items = data.sections?.toItems() ?: emptyList()

        // An empty page marks the end with -1. Otherwise the offset from the response becomes the
        // cursor for the next call.
        offset = if (items.isEmpty()) -1 else data.offset
        return items
    }

    private class ExceptionHandler(
        private val model: IconListViewModel
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Errors while more pages load are dropped, since a list is already on screen.
            if (model._items.value.isNullOrEmpty()) {
                model._error.value = true
            }
        }
    }

}
