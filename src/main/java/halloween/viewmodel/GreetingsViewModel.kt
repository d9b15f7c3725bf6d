/*
 * Loads festival categories from FestivalRepository.fetchCategories(true) inside viewModelScope
 * and publishes them as LiveData for the UI. loadCategories builds per-category view items by
 * merging local and online entries, while loadFestivalViewItemList builds one flat list capped at
 * 30 online-only items along with the categories it drew from. refreshData then recomputes the
 * locked flag on that flat list. checkRefresh triggers a reload only after a first load has
 * produced items. Whenever SubscribeManager reports a subscription, every produced item is marked
 * locked.
 */
package halloween.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralerix.app.ui.subscribe.SubscribeManager
import halloween.data.module.FestivalCategoryItem
import halloween.data.module.FestivalCategoryViewItem
import halloween.data.module.FestivalViewItem
import kotlinx.coroutines.launch
import repository.FestivalRepository

class GreetingsViewModel : ViewModel() {

    /**
     * Also acts as the re-entry guard for loadCategories, and is reset to false on both the empty
     * and the success paths.
     */
    private val _initialLoading = MutableLiveData<Boolean>()
    val initialLoading: LiveData<Boolean> = _initialLoading

    private val _error = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = _error

    private val _items = MutableLiveData<List<FestivalCategoryViewItem>>()
    val items: LiveData<List<FestivalCategoryViewItem>> = _items

    private val _festivalCategoryList = MutableLiveData<List<FestivalCategoryItem>>()
    val festivalCategoryList: LiveData<List<FestivalCategoryItem>> = _festivalCategoryList

    private val _festivalList = MutableLiveData<List<FestivalViewItem>>()
    val festivalList: LiveData<List<FestivalViewItem>> = _festivalList

    /**
     * Language of the first category from the last successful loadCategories, compared against the
     * repository in checkRefresh.
     */
    var currentLan = ""

    /**
     * Does nothing until items holds a non-empty list. After that it reloads on every call while
     * subscribed, and otherwise only when the repository language differs from currentLan.
     */
    fun checkRefresh() {
        if (_items.value.isNullOrEmpty()) {
            return
        }

        if (SubscribeManager.isSubscribed()) {
            loadCategories()
            return
        }

        if (currentLan != FestivalRepository.getCurrentLanguage(true)) {
            loadCategories()
        }
    }

    fun loadCategories() {
        val isLoading = _initialLoading.value ?: false
        if (isLoading) {
            return
        }

        _initialLoading.value = true
        viewModelScope.launch {
            // Cleared at the start of each attempt so an earlier failure does not linger on
            // screen.
            _error.value = false

            val retData = FestivalRepository.fetchCategories(true)
            // An empty result counts as a failure, and items keeps its previous value.
            if (retData.isEmpty()) {
                _initialLoading.value = false
                _error.value = true
                return@launch
            }

            this@GreetingsViewModel.currentLan = retData.first().lan

            _items.value = retData.map { item ->
                val list = transform(item)
                FestivalCategoryViewItem.create(item, list)
            }

            _initialLoading.value = false
        }
    }

    /**
     * Guards loadFestivalViewItemList against overlapping runs and is reset on both exit paths.
     */
    private var isRequesting = false
    fun loadFestivalViewItemList() {
        if (isRequesting) return
        isRequesting = true
        viewModelScope.launch {
            val list = FestivalRepository.fetchCategories(true)
            if (list.isEmpty()) {
                isRequesting = false
                return@launch
            }

            val data = mutableListOf<FestivalViewItem>()
            val categoryList = mutableListOf<FestivalCategoryItem>()
            // Collect at most 30 items, taking categories in order until the limit is reached
            list.forEach {
                // For example, with categories yielding 12, 25 and 8 filtered items, the first
                // adds 12, the second adds 18 of its 25, and the third is skipped. categoryList
                // holds every category visited while room remained, even one that contributed
                // nothing.
                val needCount = 30 - data.size
                if (needCount > 0) {
                    val filterData = filterLocalData(it)
                    data.addAll(filterData.take(needCount))
                    categoryList.add(it)
                }
            }

            _festivalCategoryList.value = categoryList
            _festivalList.value = data
            isRequesting = false
        }
    }

    fun refreshData() {
        // Only the lists are copied; the items are the same objects, so setting locked also
        // changes items already held in festivalList.
        val list = _festivalList.value?.toMutableList()
        val festivalList = _festivalCategoryList.value?.toMutableList()
        viewModelScope.launch {
            if (list.isNullOrEmpty()) {
                return@launch
            }
            if (festivalList.isNullOrEmpty()) {
                return@launch
            }
            if (SubscribeManager.isSubscribed()) {
                list.forEach {
                    it.locked = true
                }
                _festivalList.value = list
                return@launch
            }

            // When not subscribed, an item is locked only if its key appears among the subscribed
            // items for these categories.
            val addedData = FestivalRepository.getSubscribedItems(festivalList)
            list.forEach {
                it.locked = addedData.any { data -> data.key == it.key }
            }
            _festivalList.value = list
        }
    }

    private suspend fun filterLocalData(item: FestivalCategoryItem): List<FestivalViewItem> {
        val list = item.list
        if (list.isNullOrEmpty()) {
            return emptyList()
        }

        // Keeps only online items whose key is not already among the category's local festivals.
        val data = list.map { FestivalViewItem.create(it) }.toMutableList()
        val addedData = FestivalRepository.getLocalFestivals(item)
        data.removeAll { onlineItem ->
            addedData.any { it.key == onlineItem.key }
        }

        if (SubscribeManager.isSubscribed()) {
            data.forEach {
                it.locked = true
            }
        }
        return data
    }

    /**
     * Local festivals come first, followed by online items whose key matches no local one, so a
     * key present in both lists appears once, in its local form.
     */
    suspend fun transform(item: FestivalCategoryItem): MutableList<FestivalViewItem> {
        val list = item.list.map { FestivalViewItem.create(it) }
        val localList = FestivalRepository.getLocalFestivals(item)
        val result = mutableListOf<FestivalViewItem>()
        result.addAll(localList)
        val onlineList = list.filter { onlineItem ->
            localList.none {
                it.key == onlineItem.key
            }
        }
        result.addAll(onlineList)
        if (SubscribeManager.isSubscribed()) {
            result.forEach {
                it.locked = true
            }
        }
        return result
    }

}
