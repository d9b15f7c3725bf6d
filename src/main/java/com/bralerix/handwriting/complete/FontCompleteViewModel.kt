/*
 * Loads a stored font by key, turns its per-character data into lowercase, uppercase and symbol
 * CharacterItem lists, and publishes them as one CompleteResult through LiveData while a loading
 * flag is raised. attach stores the key and starts the load; the result is built on
 * Dispatchers.Default and becomes the empty result if building throws. The fetched fontInfo is
 * shared state: the load fills it, the character queries read it, and updateFontName renames and
 * saves it.
 */
package com.bralerix.handwriting.complete

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bralerix.handwriting.model.CharacterItem
import com.bralerix.handwriting.model.path.CharInfo
import com.bralerix.handwriting.model.path.DrawPath
import com.bralerix.handwriting.model.path.FontInfo
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import fontdata.FontRepository

class FontCompleteViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        private const val TAG = "HW/CompleteModel"
    }

    private val _loadingBar = MutableLiveData<Boolean>()
    val loadingBar: LiveData<Boolean> get() = _loadingBar

    private val _contentResult = MutableLiveData<CompleteResult>()
    val contentResult: LiveData<CompleteResult> get() = _contentResult

    private var fontKey = ""
    private var fontLastName = ""
    private var fontInfo: FontInfo? = null

    private val application = application

    /**
     * With an empty key only the loading flag is cleared, so contentResult never emits.
     */
    private fun fetchFontContent() {
        if (fontKey.isEmpty()) {
            _loadingBar.value = false
            return
        }
        _loadingBar.value = true
        viewModelScope.launch {
            // Assigned before getFontResult because queryCharInfo reads fontInfo while the lists
            // are built.
            fontInfo = FontRepository.loadFontInfo(fontKey)
            _contentResult.value = getFontResult()
            _loadingBar.value = false
        }
    }

    private fun getFontItem(charList: List<String>): List<CharacterItem> {
        val itemList = ArrayList<CharacterItem>(charList.size)
        // One empty list is shared by every item that has no strokes.
        val emptyPathList = ArrayList<DrawPath>()
        for (char in charList) {
            val drawPathList = queryCharDrawPathList(char)
            // A character with no strokes keeps its text, such as "a" with an empty path list; a
            // character with strokes gets an empty text and its paths instead.
            val list = if (drawPathList.isEmpty()) {
                CharacterItem(char, false, false, emptyPathList)
            } else {
                CharacterItem("", false, false, drawPathList)
            }
            itemList.add(list)
        }
        return itemList
    }

    private suspend fun getFontResult(): CompleteResult {
        // Read before switching threads and used as the number in the generated default name.
        val size = FontRepository.getFontSize()
        return withContext(Dispatchers.Default) {
            try {
                var defaultFontName = false
                // An empty saved name is replaced by the numbered default name
                val fontName = fontInfo?.name?.ifEmpty {
                    defaultFontName = true
                    application.getString(R.string.default_font_name, size)
                } ?: ""
                CompleteResult(
                    fontName,
                    getFontItem(FontRepository.getLowerKeys()),
                    getFontItem(FontRepository.getUpperKeys()),
                    getFontItem(FontRepository.getSymbolKeys(3))
                ).apply {
                    defaultName = defaultFontName
                }
            } catch (e: Exception) {
                e.printStackTrace()
                CompleteResult.getEmpty()
            }
        }
    }

    /**
     * Copies the converted paths into a new mutable list.
     */
    private fun queryCharDrawPathList(char: String): List<DrawPath> = queryCharInfo(char).toDrawPaths().toMutableList()

    private fun queryCharInfo(char: String): CharInfo {
        // Linear scan where the first CharInfo whose key matches wins; no match gives
        // CharInfo.EMPTY.
        fontInfo?.fonts?.forEach {
            if (it.key == char) {
                return it
            }
        }
        return CharInfo.EMPTY
    }

    fun attach(key: String) {
        fontKey = key
        fetchFontContent()
    }

    fun updateFontName(newName: String) {
        // Repeating the last name skips saving; fontLastName starts empty, so an initial empty
        // name is ignored too.
        if (TextUtils.equals(fontLastName, newName)) {
            return
        }
        fontLastName = newName
        // fontLastName is updated even when fontInfo is still null, so the same name sent again
        // after loading is not saved.
        fontInfo?.let { info ->
            info.name = newName
            // MainScope is not tied to viewModelScope, so the save is not cancelled when the
            // ViewModel is cleared.
            MainScope().launch {
                FontRepository.saveFont(info)
            }
        }
    }
}
