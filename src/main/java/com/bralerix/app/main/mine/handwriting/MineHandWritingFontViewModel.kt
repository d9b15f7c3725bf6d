/*
 * Keeps the user's handwriting fonts as a LiveData list and also exposes loading, empty and
 * delete-event state to the screen. The list is loaded from FontRepository when the ViewModel is
 * created and again on request. Edit mode and deletion change that same list object in place and
 * do not assign a new value, so fontItems observers are not re-notified. A separate flag records
 * whether the screen is waiting for a font share to return.
 */
package com.bralerix.app.main.mine.handwriting

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.log.ConsumableEvent
import app.track.TrackLogger
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.track.TrackSpec
import com.bralerix.handwriting.model.ContentFontItem
import fontdata.FontRepository
import kotlinx.coroutines.launch

class MineHandWritingFontViewModel : ViewModel() {

    companion object {
        private const val TAG = "HomeFontViewModel"
        private const val AD_INDEX = 2
    }

    /**
     * Set by waitAlreadyShareFont and cleared by closeWaitShareStatus, which onCleared also calls.
     */
    private var _hasAlreadyShareFont = false

    private val _loadingBar = MutableLiveData<Boolean>()
    val loadingBar: LiveData<Boolean> = _loadingBar

    private val _empty = MutableLiveData<Boolean>()
    val empty: LiveData<Boolean> = _empty

    private val _fontItems = MutableLiveData<MutableList<Item>>()
    val fontItems: LiveData<MutableList<Item>> = _fontItems

    private val _deleteFont = MutableLiveData<ConsumableEvent<String>>()
    val deleteFont: LiveData<ConsumableEvent<String>> = _deleteFont

    private val _loadFeedAd = MutableLiveData<Boolean>()
    val loadFeedAd: LiveData<Boolean> = _loadFeedAd

    init {
        loadFontList()
    }

    private fun deleteItems(fontKey: String) {
        // The delete event is posted before the list changes. Observers of fontItems see nothing,
        // because the list is mutated in place.
        _deleteFont.value = ConsumableEvent(fontKey)
        _fontItems.value?.let { oldList ->
            val homeItemList: MutableList<Item> = oldList
            homeItemList.removeAll { item ->
                if (item !is ContentFontItem) {
                    false
                } else {
                    item.fontKey == fontKey
                }
            }
            // Only ContentFontItem entries count. The list goes empty once no font is left, even
            // if items of other types remain.
            if (getRealFontSize() <= 0) {
                _empty.value = true
            }
        }
    }

    private fun loadFontList() {
        _loadingBar.value = true
        // Resets the empty flag on every load or reload, so a previous empty result does not stay
        // on screen while the list is fetched.
        _empty.value = false
        viewModelScope.launch {
            val fontItems = getFontItems()
            if (fontItems.isEmpty()) {
                // An empty list is stored rather than null, so later edit, count and delete calls
                // have a list to work on.
                _fontItems.value = ArrayList<Item>()
                _empty.value = true
            } else {
                _fontItems.value = fontItems
            }
            _loadingBar.value = false
        }
    }

    fun buildTrackSpec(): TrackSpec {
        val spec = TrackSpec()
        spec.pageName = "my_font"
        spec.type = "font"
        var count = 0
        // Counts font items only. For example, three fonts plus one item of another type give "3".
        _fontItems.value?.forEachIndexed { _, item ->
            if (item is ContentFontItem) {
                count++
            }
        }
        spec.putExtra("cnt", count.toString())
        return spec
    }

    fun closeFontEdit() {
        _fontItems.value?.let { items ->
            items.forEach { item ->
                if (item is ContentFontItem) {
                    item.isEdit = false
                }
            }
        }
    }

    fun closeWaitShareStatus() {
        _hasAlreadyShareFont = false
    }

    fun deleteItemFont(fontKey: String) {
        // An empty key is ignored and no delete tracking is reported.
        if (fontKey.isEmpty()) {
            return
        }
        viewModelScope.launch {
            val trackSpec = TrackLogger.buildSpec(
                0,
                null,
                fontKey
            )
            TrackLogger.reportDelete(trackSpec)
            val delete = FontRepository.deleteFontByKey(fontKey)
            // 1 means the font was deleted
            if (delete == 1) {
                // For any other result the list is left as it is and no success tracking is
                // reported.
                deleteItems(fontKey)
                TrackLogger.reportDeleteSuccess(trackSpec)
            }
        }
    }

    fun getRealFontSize(): Int {
        var count = 0
        _fontItems.value?.forEachIndexed { _, item ->
            if (item is ContentFontItem) {
                count++
            }
        }
        return count
    }

    val hasAlreadyShare: Boolean
        get() = _hasAlreadyShareFont

    fun isFontEditState(): Boolean {
        _fontItems.value?.let { items ->
            val index = items.indexOfFirst {
                // True as soon as any font item has its edit flag set.
                it is ContentFontItem && it.isEdit
            }
            if (index >= 0) {
                return true
            }
        }
        return false
    }

    override fun onCleared() {
        super.onCleared()
        closeWaitShareStatus()
    }

    fun openFontEdit() {
        _fontItems.value?.let { items ->
            items.forEach { item ->
                if (item is ContentFontItem) {
                    item.isEdit = true
                }
            }
        }
    }

    fun reLoadFontList() {
        loadFontList()
    }

    fun waitAlreadyShareFont() {
        _hasAlreadyShareFont = true
    }

    /**
     * Each repository entry is wrapped together with its key. An empty result gives a new empty
     * list.
     */
    private suspend fun getFontItems(): MutableList<Item> {
        val infoList = FontRepository.getFontList()
        if (infoList.isEmpty()) {
            return ArrayList()
        }
        val itemList = ArrayList<Item>(infoList.size)
        infoList.forEach { info ->
            itemList.add(ContentFontItem(info.key, info))
        }
        return itemList
    }
}
