/*
 * Holds two lists for "my cool fonts", both loaded when the view model is created and reloadable
 * on their own. The custom list reads ZalleRioRepository and puts a TYPE_ADD row with an empty
 * name first. The added list is read on the IO dispatcher and mapped on the main thread, each name
 * drawn in that font's own style. deleteItem does not refresh either list.
 */
package com.bralerix.app.main.mine.zallerio

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralerix.app.db.AppDbHelper
import com.bralerix.app.ui.limit.LimitManager
import com.bralerix.modularization.ZalleRio
import com.bralerix.zallerio.ZalleRioManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import zallerio.nav.ZalleRioRepository

/**
 * "My cool fonts": the fonts the user made (led by the create entry) and the fonts the user added
 * from the online list, each shown in its own style.
 */
class MineZalleRioViewModel : ViewModel() {

    private val _diyCoolFonts = MutableLiveData<List<ZalleRioItem>>()
    val diyCoolFonts: LiveData<List<ZalleRioItem>> = _diyCoolFonts

    private val _zalleRioAdded = MutableLiveData<List<ZalleRioItem>>()
    val zalleRioAdded: LiveData<List<ZalleRioItem>> = _zalleRioAdded

    init {
        refreshDiyCoolFonts()
        refreshCoolFonts()
    }

    fun refreshDiyCoolFonts() {
        viewModelScope.launch {
            val fonts = ZalleRioRepository.listAllResources().map {
                ZalleRioItem(it.name, ZalleRioItem.TYPE_CUSTOM, resource = it)
            }
            // The add row always leads, so the list holds at least one row even when the user has
            // made no fonts.
            _diyCoolFonts.value = listOf(ZalleRioItem("", ZalleRioItem.TYPE_ADD)) + fonts
        }
    }

    fun refreshCoolFonts() {
        viewModelScope.launch {
            // Only the read runs off the main thread; the mapping below and the LiveData write run
            // back in viewModelScope.
            val added = withContext(Dispatchers.IO) { LimitManager.getAddedResources() }
            _zalleRioAdded.value = added.map {
                // A null preview becomes an empty string before styling.
                val preview = it.preview.orEmpty()
                ZalleRioItem(
                    ZalleRio.getInstance().getZalleRioString(preview, it),
                    ZalleRioItem.TYPE_DOWNLOADED,
                    coolFont = it
                )
            }
        }
    }

    /** The create entry is not deletable; the lists reload through the change signals. */
    fun deleteItem(item: ZalleRioItem) {
        viewModelScope.launch {
            when (item.type) {
                // TYPE_ADD rows, and rows without a resource or a coolFont, do nothing.
                ZalleRioItem.TYPE_CUSTOM -> item.resource?.let { ZalleRioRepository.deleteZalleRio(it.key) }
                ZalleRioItem.TYPE_DOWNLOADED -> item.coolFont?.let { font ->
                    withContext(Dispatchers.IO) { AppDbHelper.database.addedCoolFontDao.delete(font.id) }
                    // Runs only after the database delete has finished.
                    ZalleRioManager.getInstance().notifyUpdated()
                }
            }
        }
    }
}
