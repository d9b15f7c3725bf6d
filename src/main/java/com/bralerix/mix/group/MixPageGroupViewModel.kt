/*
 * Holds one category's page list and the loading and error flags that drive the group screen.
 * loadInitial fetches pages from PageItemRepository in viewModelScope, using the key set through
 * attach. An empty result or a thrown exception becomes the error flag, and a non-empty list is
 * kept so later calls skip the fetch.
 */
package com.bralerix.mix.group

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralerix.app.data.model.common.PageItem
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import repository.PageItemRepository

class MixPageGroupViewModel : ViewModel() {
    private val _items = MutableLiveData<List<PageItem>>()
    val items: LiveData<List<PageItem>> = _items

    private val _initialLoading = MutableLiveData<Boolean>()
    val initialLoading: LiveData<Boolean> = _initialLoading

    private val _error = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = _error

    /**
     * Passed to launch in loadInitial, so a failing fetch clears the loading flag instead of
     * crashing.
     */
    private val exceptionHandler = LoadErrorHandler(this)

    private class LoadErrorHandler(
        private val model: MixPageGroupViewModel
    ) : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler.Key) {
        // An error is shown only when nothing has loaded yet; a failure after a successful load
        // keeps the existing tabs. Either way the load is over.
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            model._initialLoading.value = false
            val items = model._items.value
            if (items.isNullOrEmpty()) {
                model._error.value = true
            }
        }
    }

    fun attach(categoryKey: String?) {
        this.categoryKey = categoryKey
    }

    fun loadInitial() {
        // Once a non-empty list is held the call does nothing, so a recreated view or a later
        // retry keeps the current list.
        if (!_items.value.isNullOrEmpty()) {
            return
        }
        _initialLoading.value = true
        // The error flag is cleared before fetching, so a retry hides the previous error page
        // while it loads.
        _error.value = false
        viewModelScope.launch(exceptionHandler) {
            val items = getItems()
            if (items.isEmpty()) {
                _error.value = true
            } else {
                _items.value = items
            }
            _initialLoading.value = false
        }
    }

    private suspend fun getItems(): List<PageItem> {
        // categoryKey is read when the coroutine runs, so attach must come first; a null or empty
        // key yields an empty list, which loadInitial reports as an error.
        val key = categoryKey
        if (key.isNullOrEmpty()) {
            return emptyList()
        }
        return PageItemRepository.getPageItems(key, 0)
    }

    var categoryKey: String? = null
}
