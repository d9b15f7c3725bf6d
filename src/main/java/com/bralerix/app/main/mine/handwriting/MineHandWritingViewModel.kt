/*
 * Keeps the user's handwriting font list for a screen. On construction it reads fonts from
 * FontRepository, wraps each one as a ContentFontItem and publishes the list through LiveData,
 * then loads recommended guide resources. A delete goes to the repository first, and only a
 * success removes the matching items from the published list in place, raising the empty flag once
 * no font item is left. Edit mode is a flag on each ContentFontItem that is toggled in place, and
 * the share-wait flag lives only in memory and is cleared in onCleared.
 */
package com.bralerix.app.main.mine.handwriting

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.track.TrackSpec
import com.bralerix.handwriting.model.ContentFontItem
import com.bralerix.mix.data.MixResourceWrapperItem
import app.core.log.ConsumableEvent
import fontdata.FontRepository
import kotlinx.coroutines.launch
import repository.MixResourceRepository
import app.track.TrackLogger

class MineHandWritingViewModel : ViewModel() {

    private val _empty = MutableLiveData<Boolean>()
    val empty: LiveData<Boolean> = _empty

    private var _hasAlreadyShareFont = false
    private val _fontItems = MutableLiveData<MutableList<Item>>()
    val fontItems: LiveData<MutableList<Item>> = _fontItems

    private val _deleteFont = MutableLiveData<ConsumableEvent<String>>()
    val deleteFont: LiveData<ConsumableEvent<String>> = _deleteFont

    private val _loadFeedAd = MutableLiveData<Boolean>()
    val loadFeedAd: LiveData<Boolean> = _loadFeedAd

    private val _guideItems = MutableLiveData<List<MixResourceWrapperItem>>()
    val guideItems: LiveData<List<MixResourceWrapperItem>> = _guideItems

    /**
     * Counts only ContentFontItem entries, so other Item kinds never add to it; before the first
     * load publishes a list it is 0.
     */
    val realFontSize: Int
        get() {
            val items = fontItems.value ?: return 0
            return items.count { it is ContentFontItem }
        }

    val hasAlreadyShare: Boolean
        get() = _hasAlreadyShareFont

    init {
        loadFontList()
    }

    /**
     * The "cnt" extra carries the current font count as text, so three loaded fonts give "3".
     */
    fun buildTrackSpec(): TrackSpec {
        val trackSpec = TrackSpec()
        trackSpec.pageName = "my_font"
        trackSpec.type = "font"
        trackSpec.putExtra("cnt", realFontSize.toString())
        return trackSpec
    }

    /**
     * The deleted key is sent as a one-shot event before the list is touched, so observers get it
     * even when no list has been published. The list is then changed in place without assigning
     * fontItems again, so its observers are not told about the removal.
     */
    private fun deleteItems(fontKey: String) {
        _deleteFont.value = ConsumableEvent(fontKey)
        val items = fontItems.value ?: return
        items.removeAll {
            if (it is ContentFontItem) {
                it.fontKey == fontKey
            } else {
                false
            }
        }
        // Only font items are counted, so the list can still hold other items when empty is set to
        // true.
        if (realFontSize <= 0) {
            _empty.value = true
        }
    }

    fun isFontEditState(): Boolean {
        val items = fontItems.value ?: return false
        return items.any { it is ContentFontItem && it.isEdit }
    }

    fun closeFontEdit() {
        val items = fontItems.value ?: return
        items.forEach {
            if (it is ContentFontItem) {
                it.isEdit = false
            }
        }
    }

    fun closeWaitShareStatus() {
        _hasAlreadyShareFont = false
    }

    fun deleteItemFont(fontKey: String) {
        // An empty key returns at once, with no tracking and no repository call.
        if (fontKey.isEmpty()) return
        viewModelScope.launch {
            // The start event is logged before the delete, and the same spec is reused for the
            // success event. Any other repository result leaves the list unchanged and logs no
            // success.
            val startLog = TrackLogger.buildSpec(0, null, fontKey)
            TrackLogger.trackDeleteStart(startLog)
            // the repository reports 1 when the font was deleted
            if (FontRepository.deleteFontByKey(fontKey) == 1) {
                deleteItems(fontKey)
                TrackLogger.trackDeleteSuccess(startLog)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        closeWaitShareStatus()
    }

    fun openFontEdit() {
        val items = fontItems.value ?: return
        items.forEach {
            if (it is ContentFontItem) {
                it.isEdit = true
            }
        }
    }

    fun reLoadFontList() {
        loadFontList()
    }

    fun waitAlreadyShareFont() {
        _hasAlreadyShareFont = true
    }

    private suspend fun getFontItems(): MutableList<Item> {
        val fontList = FontRepository.getFontList()
        // 没数据
        if (fontList.isEmpty()) {
            return ArrayList()
        }
        val items = ArrayList<Item>(fontList.size)
        fontList.forEach {
            items.add(ContentFontItem(it.key, it))
        }
        return items
    }

    private fun loadFontList() {
        // Set synchronously so that a reload clears an earlier empty state before the new result
        // arrives.
        _empty.value = false
        viewModelScope.launch {
            val itemList = getFontItems()
            if (itemList.isEmpty()) {
                _fontItems.value = ArrayList()
                _empty.value = true
            } else {
                _fontItems.value = itemList
            }
            // Guides load in the same coroutine, only after the font list has been published.
            getGuideList()
        }
    }

    private suspend fun getGuideList() {
        val guideListItems = MixResourceRepository.getResourceData(
            "title",
            "mine_font_recommend",
            0,
            50
        ).items

        // Either branch assigns a value, so guideItems observers get an update on every load, even
        // when there are no guides.
        if (guideListItems.isEmpty()) {
            _guideItems.value = emptyList()
        } else {
            _guideItems.value = guideListItems
        }
    }

    companion object {
        private const val TAG = "HomeFontViewModel"
        private const val AD_INDEX = 2
    }
}
