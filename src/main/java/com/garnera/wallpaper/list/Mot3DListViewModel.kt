/*
 * Loads the 3D wallpaper list once and exposes it to the screen through three LiveData streams:
 * loading, error and items. Creating the view model starts the first fetch, and retry clears the
 * error flag before fetching again. A fetch is skipped while items already hold a non-empty list.
 * An empty result raises the error flag and leaves the list as it was.
 */
package com.garnera.wallpaper.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.britenix.data.PageRepository
import com.garnera.wallpaper.model.MotWallpaperItem
import com.bralerix.app.data.model.theme.pack.getAllItems
import com.bralerix.app.data.model.theme.pack.toUnityWallpaperItem
import kotlinx.coroutines.launch

class Mot3DListViewModel : ViewModel() {

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _error = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = _error

    private val _items = MutableLiveData<List<MotWallpaperItem>>()
    val items: LiveData<List<MotWallpaperItem>> = _items

    init {
        fetch()
    }

    private fun fetch() {
        val items = this.items.value
        if (!items.isNullOrEmpty()) {
            return
        }
        _loading.value = true
        viewModelScope.launch {
            val freshItems = getItems()
            // Empty covers two cases: a page with no items, and a page whose items all failed
            // conversion, since mapNotNull drops those.
            if (freshItems.isEmpty()) {
                _error.value = true
            } else {
                this@Mot3DListViewModel._items.value = freshItems
            }
            _loading.value = false
        }
    }

    // -------------------------------------------
    // ---------------- Public Methods------------
    //--------------------------------------------

    fun retry() {
        _error.value = false
        fetch()
    }

    // -------------------------------------------
    // ---------------Private Methods ------------
    //--------------------------------------------

    private suspend fun getItems(): List<MotWallpaperItem> {
        return getAllItems(PageRepository.fetchPage("wallpaper", "ASMR_wallpaper"))
            .mapNotNull { it.toUnityWallpaperItem() }
    }
}
