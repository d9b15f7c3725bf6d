/*
 * Loads pages of mix resources from MixResourceRepository into LiveData for a list screen and
 * splices native-ad placeholders into each page. loadInitial fills items once and sets the
 * initialLoading and error flags. loadMore publishes each later page on its own through moreItems.
 * Both share offset, which getItems moves forward from each response and sets to -1 after an empty
 * page, and realItemCount, which keeps ad spacing going across pages. attach must set the category
 * first, because without one every load returns an empty page.
 */
package com.bralerix.mix.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bralerix.app.ad.BannerAd
import com.bralerix.app.common.FeedAdViewModel
import com.bralerix.app.data.model.common.NativeAdItem
import com.bralerix.mix.data.MixResourceWrapperItem
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import repository.MixResourceRepository
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class MixResourceListViewModel(
    // Null where the host shows no feed ads (its callback has none, or the fragment was recreated).
    private val ad: BannerAd?
) : FeedAdViewModel() {

    var dataType: String? = null
    var categoryKey: String? = null
    /**
     * Holds the next page cursor from the last response, and -1 once a page came back empty, which
     * stops loadMore.
     */
    var offset = 0

    private val _items = MutableLiveData<List<MixResourceWrapperItem>>()
    val items: LiveData<List<MixResourceWrapperItem>>
        get() = _items

    private val _moreItems = MutableLiveData<List<MixResourceWrapperItem>>()
    val moreItems: LiveData<List<MixResourceWrapperItem>>
        get() = _moreItems

    private val _initialLoading = MutableLiveData<Boolean>()
    val initialLoading: LiveData<Boolean>
        get() = _initialLoading

    private val _error = MutableLiveData<Boolean>()
    val error: LiveData<Boolean>
        get() = _error

    private var loadingMore = false

    /**
     * A failure only raises the error flag while nothing is shown yet, so a failed later page
     * leaves the loaded list on screen; either way loading ends, so the next scroll tries again.
     */
    private val exceptionHandler = object : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            loadingMore = false
            _initialLoading.value = false
            if (_items.value.isNullOrEmpty()) {
                _error.value = true
            }
        }
    }

    override val feedAd: BannerAd?
        get() = ad

    fun attach(categoryKey: String?, dataType: String?) {
        this.categoryKey = categoryKey
        this.dataType = dataType
    }

    fun canLoadMore(): Boolean {
        // initialLoading is null before the first loadInitial, so this is false until a first load
        // has finished with rows on screen.
        return _initialLoading.value == false && offset != -1 && !_items.value.isNullOrEmpty() && !loadingMore
    }

    fun loadInitial() {
        // Only an idle model with no rows reloads, for example after an error; repeat calls while
        // loading or after rows have arrived do nothing.
        if (!_items.value.isNullOrEmpty() || _initialLoading.value == true) {
            return
        }
        offset = 0
        _initialLoading.value = true
        _error.value = false
        viewModelScope.launch(exceptionHandler) {
            val data = getItems().toMutableList()
            // An empty page passes through addAdItems unchanged and raises the error flag instead
            // of being published.
            val insertedData = addAdItems(data)
            if (data.isEmpty()) {
                _error.value = true
            } else {
                _items.value = insertedData
            }
            _initialLoading.value = false
        }
    }

    fun loadMore() {
        if (!canLoadMore()) {
            return
        }
        loadingMore = true
        viewModelScope.launch(exceptionHandler) {
            val data = getItems().toMutableList()
            val insertedData = addAdItems(data)
            // Even an empty last page is posted; offset is already -1 by then, so canLoadMore
            // blocks any further call.
            _moreItems.value = insertedData
            loadingMore = false
        }
    }

    private suspend fun getItems(): List<MixResourceWrapperItem> {
        // With no category nothing is fetched and offset keeps its value.
        if (categoryKey.isNullOrEmpty()) {
            return emptyList()
        }
        val data = MixResourceRepository.fetchMixResources(
            dataType ?: "",
            categoryKey!!,
            offset
        )
        // Example: a non-empty page whose response offset is 20 makes the next request start at
        // 20, while an empty page gives -1.
        offset = if (data.items.isEmpty()) {
            -1
        } else {
            data.offset
        }
        return data.items
    }

    /**
     * Counts viewType-3 items over all pages and is never reset, so ad spacing carries on from one
     * page to the next.
     */
    private var realItemCount = 0

    private fun addAdItems(items: List<MixResourceWrapperItem>): List<MixResourceWrapperItem> {
        if (items.isEmpty()) {
            return items
        }
        // 在第 3 个资源元素后及之后每 12 个资源元素后插入广告
        val list = mutableListOf<MixResourceWrapperItem>()
        items.forEach {
            list.add(it)
            // Only viewType-3 items count toward spacing. Example: the items that bring the count
            // to 3, 15, 27 and so on each get a viewType-2 NativeAdItem placeholder right after
            // them, so a first page with 5 such items gets one ad, after its third.
            if (it.viewType == 3) {
                ++realItemCount
                if (realItemCount == AD_START_POSITION) {
                    list.add(MixResourceWrapperItem(2, item = NativeAdItem(null)))
                } else if ((realItemCount - AD_START_POSITION) % AD_ITEM_INTERVAL == 0) {
                    list.add(MixResourceWrapperItem(2, item = NativeAdItem(null)))
                }
            }
        }
        return list
    }

    companion object {
        private const val AD_START_POSITION = 3
        private const val AD_ITEM_INTERVAL = 12
    }

}
