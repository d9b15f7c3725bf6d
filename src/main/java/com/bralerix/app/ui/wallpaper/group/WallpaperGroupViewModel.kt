/*
 * Builds the category list for the wallpaper tab screen and publishes it through LiveData as a
 * ViewState, first state 1 (loading) and then state 2 with the list. Categories come from the page
 * data set's sections. A puzzle entry is inserted before them, plus a MOTPHYS entry on devices
 * that report arm64 support. The class also builds and reports tracking specs for tab pages.
 */
package com.bralerix.app.ui.wallpaper.group

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralerix.app.data.model.common.Category
import com.bralerix.app.data.model.common.ViewState
import com.bralerix.app.track.TrackSpec
import kotlinx.coroutines.launch
import app.mot.wallpaper.Mot3DRepository
import app.britenix.data.PageRepository
import config.ConfigStore
import app.track.PageNames
import app.track.ResourceType
import app.track.TrackReporter
import app.track.TrackSpecUtils

class WallpaperGroupViewModel : ViewModel() {
    private val _homeState = MutableLiveData<ViewState<List<Category>>>()
    /**
     * A null data set or null sections both yield an empty list, so the puzzle tab is still shown
     * alone.
     */
    private suspend fun getCategories(): List<Category> {
        val dataSet = PageRepository.loadPageDataSet()
        val sectionList = dataSet?.sections?.map {
            Category.from(it)
        }
        return sectionList ?: emptyList()
    }
    val homeState: LiveData<ViewState<List<Category>>> = _homeState
    /**
     * Set true only when the MOTPHYS tab is added, and never reset, so it stays true after later
     * loads; the fragment reads it to choose its default tab.
     */
    var hasContainsUnityWallpaper = false

    /**
     * Apart from the page name, type and source extra, every field is set to "0".
     */
    fun buildSubscribeTrackSpec(tab: String): TrackSpec {
        return TrackSpec().apply {
            pageName = PageNames.themePageName(tab)
            type = ResourceType.THEME_PACK.getTypeName()
            putExtra("source", "icon")
            key = "0"
            title = "0"
            tp = "0"
        }
    }

    fun loadCategories() {
        // Posted synchronously before the coroutine starts, so observers see loading before any
        // result.
        _homeState.value = ViewState(1, emptyList())
        viewModelScope.launch {
            val mixed: MutableList<Category> = getCategories().toMutableList()
            val diyName = ConfigStore.getInstance().getString("puzzle_wp_tab")
            // 99 marks a highlighted tab layout
            mixed.add(0, Category(diyName, "PUZZLE_WALLPAPER", 99))
            // Inserting at index 1 after the puzzle entry at 0 gives the order puzzle, MOTPHYS,
            // then the sections.
            if (Mot3DRepository.isArm64Supported()) {
                val asmrName = ConfigStore.getInstance().getString("asmr_wallpaper_tab_name")
                mixed.add(1, Category(asmrName, "MOTPHYS_WALLPAPER", 99))
                hasContainsUnityWallpaper = true
            }
            _homeState.value = ViewState(2, mixed)
        }
    }

    fun reportTabPageShow(intent: Intent, tabPageName: String) {
        // If the intent carries no spec, a new one is used; in both cases pageName is replaced by
        // the tab's name.
        val spec = TrackSpecUtils.getTrackSpec(intent) ?: TrackSpec()
        spec.pageName = tabPageName
        TrackReporter.reportEvent("themepack_page", "show", spec)
    }
}
