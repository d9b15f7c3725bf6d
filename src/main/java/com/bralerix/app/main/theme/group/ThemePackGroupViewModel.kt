/*
 * Loads theme pack categories and super theme categories from PageRepository in parallel, merges
 * them, and publishes the result through homeState. Each loadCategories call first emits state 1,
 * then either state 2 with the merged list or state 3 with an empty list.
 */
package com.bralerix.app.main.theme.group

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralerix.app.data.model.common.Category
import com.bralerix.app.data.model.common.ViewState
import com.bralerix.app.track.TrackSpec
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import app.britenix.data.PageRepository
import app.track.PageNames
import app.track.ResourceType

class ThemePackGroupViewModel : ViewModel() {
    private val _homeState = MutableLiveData<ViewState<List<Category>>>()
    val homeState: LiveData<ViewState<List<Category>>> = _homeState

    fun loadCategories() {
        _homeState.value = ViewState(1, emptyList())
        viewModelScope.launch {
            val packDeferred = async {
                getCategories()
            }
            val superDeferred = async {
                getSuperCategories()
            }
            val packList = packDeferred.await()
            // Only the first super category is used, and the rest are discarded.
            val superCategory = superDeferred.await().firstOrNull()
            // When the pack list is empty, any super category is dropped as well and state 3 is
            // emitted.
            if (packList.isNotEmpty()) {
                // The first super theme category goes at the head of the pack list.
                if (superCategory != null) {
                    packList.add(0, superCategory)
                }
                _homeState.value = ViewState(2, packList)
            } else {
                _homeState.value = ViewState(3, emptyList())
            }
        }
    }

    /**
     * A null page data set or null sections yields a new empty mutable list, so loadCategories
     * always gets a list it can add to.
     */
    private suspend fun getCategories(): MutableList<Category> = PageRepository.getPageDataSet("pack", "themes")
        ?.sections
        ?.map { Category.from(it) }
        ?.toMutableList()
        ?: ArrayList()

    private suspend fun getSuperCategories(): List<Category> = PageRepository.getPageDataSet("pack", "supertheme")
        ?.sections
        ?.map { section ->
            Category.from(section).apply {
                // Marks each super category with its own resource type.
                resType = ResourceType.SUPERTHEM.typeName
            }
        }.orEmpty()

    /**
     * Builds a tracking spec for the given tab, with fixed "0" values for key, title and tp.
     */
    fun buildSubscribeTrackSpec(tab: String): TrackSpec = TrackSpec().apply {
        pageName = PageNames.themePageName(tab)
        type = ResourceType.THEME_PACK.typeName
        putExtra("source", "icon")
        key = "0"
        title = "0"
        tp = "0"
    }
}
