/*
 * Pages keyboard items for one category. attach sets the category and starting offset, then
 * fetchPageThemes publishes a loading state, loads the page at the current offset in
 * viewModelScope, and publishes either the items or an empty result. Each pair carries the offset
 * that page was requested at.
 */
package com.bralerix.app.main.keyboard.slide

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralerix.app.data.model.common.ViewState
import com.bralerix.app.data.model.keyboard.KeyboardListItem
import kotlinx.coroutines.launch
import app.britenix.data.PageRepository

class KeyboardSlideViewModel : ViewModel() {

    private val _pageListState = MutableLiveData<ViewState<Pair<Int, List<KeyboardListItem>?>>>()
    val pageListState: LiveData<ViewState<Pair<Int, List<KeyboardListItem>?>>> = _pageListState

    private var categoryKey: String? = null
    private var pageOffset = 0
    var isAllPageComplete = false

    private var isPaused = false
    val isPageListLoading: Boolean get() = _pageListState.value?.state == 1

    fun attach(categoryKey: String?, pageOffset: Int) {
        this.categoryKey = categoryKey
        this.pageOffset = pageOffset
    }

    fun fetchPageThemes() {
        // This is set before the coroutine starts, so isPageListLoading is true at once.
        _pageListState.value = ViewState(1, Pair(pageOffset, null))
        viewModelScope.launch {
            val themes = getKeyboardList()
            if (themes.isNotEmpty()) {
                _pageListState.value = ViewState(2, Pair(pageOffset, themes))
                // With offset 0 and 20 items this emits (0, items) and moves to 20. A next page of
                // 12 emits (20, items), moves to 32 and sets isAllPageComplete.
                pageOffset += themes.size
                // fewer items than a full page means there is nothing more to load
                if (themes.size < 20) {
                    isAllPageComplete = true
                }
            } else {
                _pageListState.value = ViewState(3, Pair(pageOffset, null))
            }
        }
    }

    private suspend fun getKeyboardList(): List<KeyboardListItem> {
        val items = PageRepository.getPages(categoryKey ?: "", pageOffset)
        return items?.items?.map(KeyboardListItem::from) ?: emptyList()
    }

    /**
     * This reads the flag and clears it, so only the first call after setPaused(true) returns
     * true.
     */
    fun isPaused(): Boolean {
        val old = isPaused
        this.isPaused = false
        return old
    }

    fun setPaused(paused: Boolean) {
        isPaused = paused
    }
}
