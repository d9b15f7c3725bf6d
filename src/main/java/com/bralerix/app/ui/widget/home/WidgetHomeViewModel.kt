/*
 * Fetches the page data set, maps each section to a Category and publishes the result through
 * homeState, moving from the loading state to a loaded or empty state.
 */
package com.bralerix.app.ui.widget.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.britenix.data.PageRepository
import com.bralerix.app.data.model.common.Category
import com.bralerix.app.data.model.common.ViewState
import kotlinx.coroutines.launch

class WidgetHomeViewModel : ViewModel() {

    private val _homeState = MutableLiveData<ViewState<List<Category>>>()
    val homeState: LiveData<ViewState<List<Category>>> = _homeState

    private suspend fun getWidgetCategories(): List<Category> {
        val pageDataSet = PageRepository.fetchPageDataSet()
        // A null data set or null sections both yield an empty list, which fetchList reports as
        // state 3.
        return pageDataSet?.sections?.map { Category.from(it) } ?: emptyList()
    }

    fun fetchList() {
        // State codes: 1 loading, 2 loaded with data, 3 loaded without data
        _homeState.value = ViewState(1, emptyList())
        viewModelScope.launch {
            val list = getWidgetCategories()
            if (list.isNotEmpty()) {
                _homeState.value = ViewState(2, list)
            } else {
                _homeState.value = ViewState(3, emptyList())
            }
        }
    }

}
