package com.quaberia.diy.talletor.create

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.track.TrackSpecUtils
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.quaberia.diy.talletor.model.create.DiyTalleTorContent
import com.quaberia.diy.talletor.model.create.DiyTalleTorExtra
import com.quaberia.diy.talletor.model.create.TalleTorDrawInfo
import com.quaberia.diy.talletor.model.create.TalleTorLetter
import com.quaberia.diy.talletor.model.element.TalleTorElementGroup
import com.quaberia.diy.talletor.model.template.TalleTorTemplateItem
import config.DevFlags
import kotlinx.coroutines.launch
import repository.DiyTalleTorRepository
import talletor.DiyTalleTorDataParser
import java.text.BreakIterator
import java.util.UUID

/** The element sets and templates the editor offers. */
data class TalleTorInfo(
    val groups: List<TalleTorElementGroup>,
    val templates: List<TalleTorTemplateItem>
)

/**
 * Loads the text art being edited (or the blank template for a new one) and the lists, and saves
 * or deletes the text art through DiyTalleTorRepository.
 */
class CreateTalleTorViewModel : ViewModel() {

    private val _drawInfo = MutableLiveData<TalleTorDrawInfo>()
    val drawInfo: LiveData<TalleTorDrawInfo> = _drawInfo

    private val _saveResult = MutableLiveData<Boolean>()
    val saveResult: LiveData<Boolean> = _saveResult

    private val _talleTorInfo = MutableLiveData<TalleTorInfo>()
    val talleTorInfo: LiveData<TalleTorInfo> = _talleTorInfo

    private val _deleteItemResult = MutableLiveData<Boolean>()
    val deleteItemResult: LiveData<Boolean> = _deleteItemResult

    private var content: DiyTalleTorContent? = null
    private var _textKey = ""
    private var reportPageName = ""
    private var reportSource = ""

    /** The key of the text art: the edited one, or the new one once saved. */
    val textKey: String
        get() = _textKey

    /** Always false for subscribers; otherwise true while the edited text art is still locked (lock 1). */
    val hasUnlock: Boolean
        get() {
            if (SubscribeManager.isSubscribed()) return false
            return content?.lock == 1
        }

    /** An empty key starts a new text art on the blank template. */
    fun attach(key: String, track: TrackSpec) {
        _textKey = key
        reportPageName = track.pageName.orEmpty()
        reportSource = TrackSpecUtils.getSource(track).orEmpty()
        viewModelScope.launch {
            val groups = DiyTalleTorRepository.getElementGroupList()
            val templates = try {
                DiyTalleTorRepository.getTemplateList()
            } catch (t: Throwable) {
                if (DevFlags.DEV) Log.w(TAG, "attach: templates failed", t)
                emptyList()
            }
            _talleTorInfo.value = TalleTorInfo(groups, templates)
            val saved = if (key.isNotEmpty()) DiyTalleTorRepository.getTalleTor(key) else null
            content = saved
            val info = saved?.let { toDrawInfo(it.content) }
                ?: templates.firstOrNull { it.key.isEmpty() }?.let { TalleTorDrawInfo(it.columnCount, it.elements) }
            if (info != null) _drawInfo.value = info
        }
    }

    fun buildReportTrackSpec(): TrackSpec {
        return TrackSpec().apply {
            pageName = reportPageName
            TrackSpecUtils.setSource(this, reportSource)
            putExtra("diy_type", "text_art")
        }
    }

    fun replaceTemplate(item: TalleTorTemplateItem) {
        _drawInfo.value = TalleTorDrawInfo(item.columnCount, item.elements)
    }

    /** Saves the grid, row by row, over the edited text art or as a new one that is still locked. */
    fun saveTalleTor(items: List<TalleTorLetter>?, spanCount: Int) {
        val text = items.orEmpty().map { it.text }
            .chunked(spanCount.coerceAtLeast(1))
            .joinToString("\n") { it.joinToString("") }
        viewModelScope.launch {
            val now = System.currentTimeMillis()
            val old = content
            val result = if (old != null) {
                val updated = old.copy(content = text, updateTime = now)
                content = updated
                DiyTalleTorRepository.updateTalleTor(updated)
            } else {
                val created = DiyTalleTorContent(
                    UUID.randomUUID().toString(), "", text, now, now, 1, DiyTalleTorExtra.empty()
                )
                val inserted = DiyTalleTorRepository.insertTalleTor(created)
                if (inserted > 0) {
                    content = created
                    _textKey = created.key
                }
                inserted
            }
            if (DevFlags.DEV) Log.i(TAG, "saveTalleTor: key: $_textKey , result: $result")
            _saveResult.value = result > 0
        }
    }

    fun deleteItem() {
        viewModelScope.launch {
            val deleted = DiyTalleTorRepository.deleteTalleTor(_textKey)
            _deleteItemResult.value = deleted > 0
        }
    }

    /** Rebuilds the grid of a saved text art: one row per line, one cell per character. */
    private fun toDrawInfo(text: String): TalleTorDrawInfo? {
        val rows = text.split("\n").map { line ->
            val cells = ArrayList<String>()
            val iterator = BreakIterator.getCharacterInstance()
            iterator.setText(line)
            var start = iterator.first()
            var end = iterator.next()
            while (end != BreakIterator.DONE) {
                cells.add(line.substring(start, end))
                start = end
                end = iterator.next()
            }
            cells
        }
        val preview = DiyTalleTorDataParser().buildTextPreview(rows) ?: return null
        return TalleTorDrawInfo(preview.first, preview.third)
    }

    private companion object {
        const val TAG = "TA/CreateTalleTorViewModel"
    }
}
