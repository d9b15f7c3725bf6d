/*
 * Loads one content item by key from PageRepository and publishes it on one of four LiveData
 * streams, toggling a shared loading flag around each request. Each fetch method launches in
 * viewModelScope, sets loading to true, calls the repository, maps the result to its UI model,
 * posts it, then sets loading to false. All four methods share the one flag. When fetches overlap,
 * the first to finish clears it while the others are still running.
 */
package com.bralerix.app.push

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garnera.wallpaper.model.MotWallpaperItem
import com.bralerix.app.data.model.keyboard.KeyboardDetail
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.zallerio.model.ZalleRioResouce
import com.bralerix.zallerio.model.toZalleRioResource
import kotlinx.coroutines.launch
import wallpaper.mapper.ResourceWallpaperMapper
import app.britenix.data.PageRepository

class PushViewModel : ViewModel() {
    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _zalleRio = MutableLiveData<ZalleRioResouce?>()
    val zalleRio: LiveData<ZalleRioResouce?> = _zalleRio

    private val _keyboardDetail = MutableLiveData<KeyboardDetail?>()
    val keyboardDetail: LiveData<KeyboardDetail?> = _keyboardDetail

    private val _themePack = MutableLiveData<ThemePackItem?>()
    val themePack: LiveData<ThemePackItem?> = _themePack

    private val _motWallpaper = MutableLiveData<MotWallpaperItem?>()
    val motWallpaper: LiveData<MotWallpaperItem?> = _motWallpaper

    fun fetchZalleRio(key: String) {
        viewModelScope.launch {
            // Assigning value directly works because viewModelScope runs on the main dispatcher,
            // which LiveData.setValue requires.
            _loading.value = true
            val item = PageRepository.getZalleRioItem(key)
            // There is no null check on this result; what gets posted depends entirely on
            // toZalleRioResource.
            _zalleRio.value = item.toZalleRioResource()
            _loading.value = false
        }
    }

    fun fetchKeyboardTheme(key: String) {
        viewModelScope.launch {
            _loading.value = true
            val resource = PageRepository.getKeyboardItem(key)
            // A missing resource posts null instead of skipping the update, so observers see the
            // previous detail cleared.
            _keyboardDetail.value = resource?.let { KeyboardDetail.Companion.from(it) }
            _loading.value = false
        }
    }

    fun fetchThemePack(key: String) {
        viewModelScope.launch {
            _loading.value = true
            val packDetail = PageRepository.getThemePackDetail(key)
            // Only the pack's item is kept from the detail; a missing detail posts null.
            _themePack.value = packDetail?.item
            _loading.value = false
        }
    }

    fun fetchWallpaper(key: String) {
        viewModelScope.launch {
            _loading.value = true
            val wallpaperData = PageRepository.getWallpaperData(key)
            val item = wallpaperData?.item
            // A null at either level, whether no data or no item, posts null; otherwise
            // ResourceWallpaperMapper converts the item.
            _motWallpaper.value = item?.let {
                ResourceWallpaperMapper.toMotWallpaperItem(it)
            }
            _loading.value = false
        }
    }
}
