/*
 * Builds the mixed list for the downloaded-wallpapers screen: unlocked 3D wallpapers (only on
 * arm64 devices), then downloaded wallpapers, and, when a theme section is available, a title, its
 * theme items and a FindMore marker. Loading starts on construction and runs in viewModelScope.
 * Failures set error only if no items were published yet. The delete methods call the repositories
 * but do not reload items.
 */
package com.bralerix.app.main.mine.download.wallpaper

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.britenix.data.PageRepository
import app.britenix.data.WallpaperRepository
import app.mot.wallpaper.Mot3DRepository
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import com.garnera.wallpaper.model.MotWallpaperItem
import com.bralerix.app.data.model.common.FindMore
import com.bralerix.app.data.model.theme.pack.toItems
import com.bralerix.app.data.model.wallpaper.WallContent
import appcontext.AppContextHolder
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class DownloadedWallpaperViewModel(application: Application) : AndroidViewModel(application) {

    private val _error = MutableLiveData<Boolean>()
    /**
     * Holds 3D items, WallContent entries, a title string, theme items and FindMore, so observers
     * must check each element's type.
     */
    private val _items = MutableLiveData<List<Any?>>()
    val items: LiveData<List<Any?>> = _items
    val error: LiveData<Boolean> = _error

    // Reports an error only when nothing has been loaded yet.
    private val exceptionHandler = CoroutineExceptionHandler { _, _ ->
        if (_items.value.isNullOrEmpty()) {
            _error.value = true
        }
    }

    init {
        localData()
    }

    fun localData() {
        viewModelScope.launch(exceptionHandler) {
            val data = arrayListOf<Any>()
            if (Mot3DRepository.isArm64Supported()) {
                val motList = Mot3DRepository.getUnlockWallpapers(AppContextHolder.get().context)
                if (motList.isNotEmpty()) {
                    data.addAll(motList)
                }
            }
            val downloads = WallpaperRepository.getDownloadedWallpapers()
            if (downloads.isNotEmpty()) {
                data.addAll(downloads)
            }
            // Published before the theme lookup so downloads show even if that lookup fails, and a
            // non-empty list keeps later failures from setting error.
            _items.value = data
            // With nothing downloaded, no theme suggestions are appended.
            if (data.isEmpty()) {
                return@launch
            }
            // Missing page, sections or key ends loading quietly, leaving the list from the
            // previous step.
            val theme = PageRepository.getPage("pack", "mine_wallpaper_theme")?.sections?.let {
                it.firstOrNull()
            } ?: return@launch
            val categoryKey = theme.key ?: return@launch
            val title = theme.title ?: getApplication<Application>().getString(R.string.top_themes)
            val themes = PageRepository.getThemePack(categoryKey, 0, 100).sections?.let {
                it.toItems()
            } ?: emptyList()
            // An empty theme result keeps the earlier list instead of showing a lone title.
            if (themes.isNotEmpty()) {
                val next = arrayListOf<Any>().apply {
                    addAll(data)
                    add(title)
                    addAll(themes)
                    add(FindMore)
                }
                _items.value = next
            }
        }
    }

    /**
     * Items are not refreshed here; localData must run again to reflect the removal.
     */
    fun deleteWallpaper(wallpaper: WallContent) {
        viewModelScope.launch {
            WallpaperRepository.deleteWallpaper(wallpaper)
        }
    }

    fun deleteMotWallpaper(item: MotWallpaperItem) {
        viewModelScope.launch {
            Mot3DRepository.deleteWallpaperItem(AppContextHolder.get().context, item)
        }
    }
}
