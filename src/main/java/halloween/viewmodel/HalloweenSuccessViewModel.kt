/*
 * Holds a theme list shown below a header item. loadInit seeds it as [header, load-init
 * placeholder], fetchRecommendInit swaps the placeholder for the first page of themes plus a title
 * row, and fetchMore appends later pages. offset is the paging state they share: 0 before the
 * first page, the number of themes loaded after it, and -1 once a page comes back empty.
 */
package halloween.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.kika.kikaguide.moduleBussiness.theme.model.Theme
import com.bralerix.app.data.model.common.LoadInitViewItem
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import halloween.data.module.HalloweenRecommendTitleItem
import halloween.data.module.HalloweenSuccessItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import themes.PageRepository

class HalloweenSuccessViewModel : ViewModel() {
    private var offset: Int = 0
    private var mInitTask: Job? = null
    private var mLoadMoreTask: Job? = null
    private val _items = MutableLiveData<List<Any>>()
    val items: LiveData<List<Any>> = _items
    var pageName: String = ""
    private fun updateLoadingMoreStatus(loading: Boolean) {
        val list = _items.value ?: return
        val newList = list.toMutableList()
        _items.value = newList
    }

    /**
     * Drops a trailing LoadInitViewItem before appending, so the placeholder never sits between
     * loaded themes; for example [header, placeholder] plus three themes gives [header, t1, t2,
     * t3].
     */
    private fun wrapperListData(data: List<Theme>): MutableList<Any> {
        val list = _items.value
        val newList = list?.toMutableList() ?: mutableListOf()
        val status = newList.lastOrNull()
        if (status is LoadInitViewItem) {
            newList.removeLast()
        }
        newList.addAll(data)
        return newList
    }

    /**
     * Returns true when loading more must be skipped: a load is already running, or offset is 0
     * (first page not loaded) or -1 (an empty page ended paging).
     */
    fun disLoadMore(): Boolean {
        val loadJob = mLoadMoreTask
        return loadJob?.isActive == true || offset <= 0
    }

    fun fetchMore() {
        if (disLoadMore()) return
        mLoadMoreTask = viewModelScope.launch {
            updateLoadingMoreStatus(true)
            val result = PageRepository.fetchPage(offset)
            val data = result.second
            if (data.isNotEmpty()) {
                // Example: offset 20 and a page of 10 themes moves the next request to 30.
                offset += data.size
                val list = wrapperListData(data)
                updateLoadingMoreStatus(false)
                _items.value = list
            } else {
                updateLoadingMoreStatus(false)
                offset = -1
            }
        }
    }

    fun fetchRecommendInit() {
        if (mInitTask?.isActive == true) {
            return
        }
        mInitTask = viewModelScope.launch {
            val list = (_items.value ?: mutableListOf<Any>()).toMutableList()
            val loading = list.lastOrNull()
            // A placeholder that is present but not loading is swapped for a loading one, which
            // lets a failed first load be retried on the same list.
            if (loading is LoadInitViewItem && !loading.isLoading) {
                list[list.size - 1] = LoadInitViewItem(true, false)
                _items.value = list
            }
            val result = PageRepository.fetchPage(0)
            val data = result.second
            if (data.isNotEmpty()) {
                offset = data.size
                val newList = wrapperListData(data)
                pageName = result.first
                // Index 1 puts the title right after the header item from loadInit, giving
                // [header, title, t1, t2, ...].
                newList.add(1,
                    HalloweenRecommendTitleItem(
                        result.first,
                        R.string.see_more
                    )
                )
                _items.value = newList
            } else {
                // loading and list were captured before the fetch, so the failure placeholder is
                // written only if the list ended in a LoadInitViewItem at that time.
                if (loading is LoadInitViewItem) {
                    list[list.size - 1] = LoadInitViewItem(false, true)
                    _items.value = list
                }
            }
        }
    }

    fun loadInit(){
        val newList = mutableListOf<Any>(
            HalloweenSuccessItem(), LoadInitViewItem(true, false)
        )
        _items.value = newList
        fetchRecommendInit()
    }

    override fun onCleared() {
        super.onCleared()
        mInitTask?.cancel()
        mLoadMoreTask?.cancel()
    }
}
