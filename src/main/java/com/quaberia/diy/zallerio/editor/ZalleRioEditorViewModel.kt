package com.quaberia.diy.zallerio.editor

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.track.TrackSpecUtils
import characters.FontStyles
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.handwriting.model.CompleteCharacterCount
import com.bralerix.zallerio.ZalleRioManager
import com.quaberia.diy.zallerio.model.create.DiyZalleRioResource
import kotlinx.coroutines.launch
import storage.CoolFontParser
import zallerio.nav.ZalleRioRepository

/** One part of a DIY cool font on the result screen: [index] 0 lower case, 1 upper case. */
class ZalleRioEditorItem(val index: Int, val preview: String) : Item {
    /** The part has letters; otherwise the row offers to add it. */
    val made: Boolean get() = preview.isNotBlank()
}

/**
 * The result screen of a DIY cool font: loads the font by key, lists its parts, and unlocks,
 * applies or deletes it.
 */
class ZalleRioEditorViewModel : ViewModel() {

    private var pageType = 0
    private var key = ""
    private var partType = 0
    private var track = TrackSpec()

    private val _zalleRio = MutableLiveData<DiyZalleRioResource>()
    val zalleRio: LiveData<DiyZalleRioResource> = _zalleRio

    private val _items = MutableLiveData<List<Item>>()
    val items: LiveData<List<Item>> = _items

    private val _deleteResult = MutableLiveData<Boolean>()
    val deleteResult: LiveData<Boolean> = _deleteResult

    /** Read inverted, as the screen does: true while the font still has to be unlocked. */
    val hasUnlock: Boolean
        get() = _zalleRio.value?.lock == 1 && !SubscribeManager.isSubscribed()

    fun attach(pageType: Int, key: String) {
        this.pageType = pageType
        this.key = key
        viewModelScope.launch {
            val resource = ZalleRioRepository.getZalleRioById(key) ?: return@launch
            _zalleRio.value = resource
            _items.value = listOf(
                ZalleRioEditorItem(0, resource.letters.lowCase.joinToString("")),
                ZalleRioEditorItem(1, resource.letters.upperCase.joinToString(""))
            )
        }
    }

    fun attachReportTrack(track: TrackSpec, partType: Int) {
        this.track = track
        this.partType = partType
    }

    /** The screen's spec as a cool-font event; [withCount] adds how many letters each part has. */
    fun buildReportTrackSpec(withCount: Boolean = false): TrackSpec = TrackSpec().apply {
        TrackSpecUtils.merge(this, track)
        type = FontStyles.fromPartType(partType)
        putExtra("diy_type", "cool_font")
        val letters = _zalleRio.value?.letters
        if (withCount && letters != null) {
            CompleteCharacterCount(
                letters.lowCase.count { it.isNotBlank() }, letters.upperCase.count { it.isNotBlank() }, 0, 0
            ).addToTrack(this)
        }
    }

    /** Makes this font the keyboard's font. */
    fun applyDiyZalleRio(context: Context) {
        val resource = _zalleRio.value ?: return
        ZalleRioManager.getInstance().applyZalleRio(CoolFontParser().toZalleRioResource(resource))
    }

    fun onUnlockedZalleRio() {
        val resource = _zalleRio.value ?: return
        resource.lock = 0
        resource.updateTime = System.currentTimeMillis()
        _zalleRio.value = resource
        viewModelScope.launch { ZalleRioRepository.updateZalleRio(resource) }
    }

    /** Deletes the font that the user leaves without unlocking; [deleteResult] tells when it is gone. */
    fun deleteItem() {
        viewModelScope.launch {
            _deleteResult.value = ZalleRioRepository.deleteZalleRio(key) == 1
        }
    }
}
