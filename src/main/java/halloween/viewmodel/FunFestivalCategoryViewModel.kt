/*
 * Loads the festival panel's category tabs from the repository and publishes the list as LiveData.
 * A true and then a false initializing signal surround each load.
 */
package halloween.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.log.ConsumableEvent
import halloween.data.module.FestivalCategoryItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import repository.FestivalRepository

/** The tabs of the keyboard's festival panel. */
class FunFestivalCategoryViewModel : ViewModel() {
    private val _initializing = MutableLiveData<ConsumableEvent<Boolean>>()
    val initializing: LiveData<ConsumableEvent<Boolean>> = _initializing

    private val _festivalCategories = MutableLiveData<ConsumableEvent<List<FestivalCategoryItem>>>()
    val festivalCategories: LiveData<ConsumableEvent<List<FestivalCategoryItem>>> = _festivalCategories

    private var job: Job? = null

    /** Asks the server again (the panel reloads on show and on a subscription change). */
    fun loadCategories() {
        // Refuses to start while a load is still running, so repeated show or subscription reloads
        // during a fetch share that fetch's result.
        if (job?.isActive == true) return
        _initializing.value = ConsumableEvent(true)
        job = viewModelScope.launch {
            val list = FestivalRepository.fetchCategories(true)
            _festivalCategories.value = ConsumableEvent(list)
            // Signals the end of the load only after the list is published, so observers already
            // have the categories.
            _initializing.value = ConsumableEvent(false)
        }
    }
}
