/*
 * Loads one category's widgets page by page from PageRepository and lays them out as rows.
 * loadInitial and loadMore both fetch through loadWidgets, which moves the shared offset on. They
 * then feed addRows, which grows the one rows list, and post a copy of it to items.
 * initKeyAndLoadInitial sets the key that every later fetch uses.
 */
package com.bralerix.app.ui.widget.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.britenix.data.PageRepository
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.data.model.theme.pack.toItems
import com.bralerix.app.ui.widget.list.model.WidgetGroupViewItem
import com.bralerix.app.ui.widget.list.model.WidgetViewItem
import kotlinx.coroutines.launch

/**
 * The widgets of one category, page by page, laid out in rows of three columns: the view type of
 * a widget is its width in columns, and type 3 rows hold a group of two big widgets.
 */
class WidgetListViewModel : ViewModel() {

    private val _items = MutableLiveData<List<Item>>()
    val items: LiveData<List<Item>> = _items

    private val _initialLoading = MutableLiveData<Boolean>()
    val initialLoading: LiveData<Boolean> = _initialLoading

    private val _error = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = _error

    private var key = ""
    // -1 once a page came back empty: the list is complete.
    private var offset = 0
    /**
     * Lets only one loadMore run at a time; it is cleared when the coroutine ends, whether the
     * fetch worked or not.
     */
    private var loadingMore = false
    /**
     * Counts widgets placed since the last loadInitial, not per page, so each page continues the
     * nine-widget pattern where the last one stopped.
     */
    private var widgetCount = 0
    private val rows = mutableListOf<Item>()

    fun initKeyAndLoadInitial(key: String) {
        this.key = key
        loadInitial()
    }

    fun retry() {
        _error.value = false
        loadInitial()
    }

    private fun loadInitial() {
        // A call made while the first page is still loading is dropped, so retry never starts a
        // parallel load.
        if (_initialLoading.value == true) {
            return
        }
        offset = 0
        widgetCount = 0
        rows.clear()
        _initialLoading.value = true
        viewModelScope.launch {
            try {
                val widgets = loadWidgets()
                // An empty first page is reported as an error, the same as an exception.
                if (widgets.isEmpty()) {
                    _error.value = true
                } else {
                    addRows(widgets)
                    _items.value = rows.toList()
                }
            } catch (e: Exception) {
                _error.value = true
            }
            _initialLoading.value = false
        }
    }

    fun loadMore() {
        // Returns when the list is complete, when no row exists yet (the first load failed or is
        // running), or when another load is running.
        if (loadingMore || offset == -1 || rows.isEmpty() || _initialLoading.value == true) {
            return
        }
        loadingMore = true
        viewModelScope.launch {
            try {
                val widgets = loadWidgets()
                if (widgets.isNotEmpty()) {
                    addRows(widgets)
                    _items.value = rows.toList()
                }
            } catch (e: Exception) {
                // A failed page is only logged; offset is unchanged, so the next loadMore asks for
                // the same page again.
                e.printStackTrace()
            }
            loadingMore = false
        }
    }

    private suspend fun loadWidgets(): List<ThemePackItem> {
        val page = PageRepository.fetchPage(key, offset)
        val widgets = page.sections?.toItems() ?: emptyList()
        // The page's own offset is where the next fetch starts.
        offset = if (widgets.isEmpty()) -1 else page.offset
        return widgets
    }

    private fun addRows(widgets: List<ThemePackItem>) {
        for (widget in widgets) {
            val viewType = getViewType(widgetCount % 9)
            widgetCount++
            if (viewType == 3) {
                val group = rows.lastOrNull() as? WidgetGroupViewItem
                // The third and fourth of every nine widgets share one group. If a page ends after
                // the third, the open group stays last in rows and the next page's first widget
                // fills it.
                if (group != null && group.item2 == null) {
                    group.item2 = widget
                } else {
                    rows.add(WidgetGroupViewItem(viewType, widget))
                }
            } else {
                rows.add(WidgetViewItem(viewType, widget))
            }
        }
    }

    companion object {
        // Nine widgets make four rows: 1+2, a group of two big ones, 2+1, and 1+1+1.
        private val VIEW_TYPES = intArrayOf(1, 2, 3, 3, 2, 1, 1, 1, 1)

        /**
         * The fallback 1 applies only to a remainder outside 0..8, which a non-negative count % 9
         * never gives.
         */
        fun getViewType(remainder: Int): Int = VIEW_TYPES.getOrElse(remainder) { 1 }
    }
}
