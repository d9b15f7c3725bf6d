/*
 * Builds one tab's greeting list from the stored local items and the category's server items, then
 * publishes it. Initializing signals surround the build.
 */
package halloween.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.log.ConsumableEvent
import com.bralerix.app.ui.subscribe.SubscribeManager
import halloween.data.module.FestivalCategoryItem
import halloween.data.module.FestivalViewItem
import kotlinx.coroutines.launch
import repository.FestivalRepository

/**
 * The greetings of one festival tab: unlocked ones first, then the rest of the server's list;
 * all usable for subscribers.
 */
class FunFestivalListViewModel : ViewModel() {
    private val _initializing = MutableLiveData<ConsumableEvent<Boolean>>()
    val initializing: LiveData<ConsumableEvent<Boolean>> = _initializing

    private val _festivalList = MutableLiveData<List<FestivalViewItem>>()
    val festivalList: LiveData<List<FestivalViewItem>> = _festivalList

    fun fetchFestivalList(category: FestivalCategoryItem?) {
        // A null category publishes an empty list at once, with no initializing signals.
        if (category == null) {
            _festivalList.value = emptyList()
            return
        }
        _initializing.value = ConsumableEvent(true)
        viewModelScope.launch {
            val local = FestivalRepository.getLocalFestivals(category)
            val online = category.list.map { FestivalViewItem.create(it) }
                .filter { item -> local.none { it.key == item.key } }
            val result = local + online
            // For subscribers, sets the flag to true on every item before publishing, both local
            // and server ones.
            if (SubscribeManager.isSubscribed()) {
                result.forEach { it.locked = true }
            }
            // Calls are neither deduplicated nor cancelled, so the launch that finishes last
            // decides the list shown.
            _festivalList.value = result
            _initializing.value = ConsumableEvent(false)
        }
    }
}
