/*
 * Loads a titled list of recommendations in pages. fetchInitial fills items and title, or sets
 * error when nothing arrives, and fetchMore appends later pages behind a temporary loading row.
 * offset counts the items loaded so far and becomes -1 when a page returns empty, which ends
 * paging.
 */
package halloween.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralerix.app.data.model.common.LoadingViewItem
import halloween.ui.recommend.RecommendLoader
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RecommendThemeViewModel : ViewModel() {
    private val _items = MutableLiveData<List<Any>>()
    val items: LiveData<List<Any>> = _items
    private val _initialLoading = MutableLiveData<Boolean>()
    val initialLoading: LiveData<Boolean> = _initialLoading
    private val _title = MutableLiveData<String>()
    val title: LiveData<String> = _title
    private var offset: Int = 0
    private val _error = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = _error
    private var mMoreJob: Job? = null

    private fun showLoadingMore() {
        val list = _items.value ?: return
        val newList = list.toMutableList()
        newList.add(LoadingViewItem(true))
        _items.value = newList
    }

    fun enableLoad(): Boolean {
        // Loading more needs paging not ended, no page load running, and a non-empty list, so it
        // waits for a successful initial load.
        if (offset == -1 || mMoreJob?.isActive == true) {
            return false
        }
        val list = items.value
        if (list.isNullOrEmpty()) {
            return false
        }
        return  true
    }

    fun fetchInitial() {
        // The flag also keeps a second initial load from starting while one runs.
        if (_initialLoading.value == true) return
        _initialLoading.value = true
        viewModelScope.launch {
            _error.value = false
            val result = RecommendLoader.load(offset)
            val list = result?.component2()
            _initialLoading.value = false
            if (list.isNullOrEmpty()) {
                _error.value = true
            } else {
                // Falls back to "NEW" when the loader gives no title.
                _title.value = result?.first ?: "NEW"
                offset = list.size
                _items.value = list
            }
        }
    }

    fun fetchMore() {
        if (!enableLoad()) return
        // Appended before the job starts; the job removes the last item before adding results, so
        // this row never stays in the list.
        showLoadingMore()
        mMoreJob = viewModelScope.launch {
            val result = RecommendLoader.load(offset)
            val list = result?.component2()
            val newList = _items.value?.toMutableList() ?: mutableListOf()
            // drop the loading-more placeholder
            newList.removeLastOrNull()
            if (list.isNullOrEmpty()) {
                offset = -1
            } else {
                // Example: offset 20 and a page of 10 items moves the next request to 30.
                offset += list.size
                newList.addAll(list)
            }
            _items.value = newList
        }
    }
}
