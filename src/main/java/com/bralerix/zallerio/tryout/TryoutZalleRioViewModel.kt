/*
 * Loads the data for a cool-font tryout screen and publishes it through LiveData. attachPreview
 * stores the raw text and starts loadInitial, which fetches the sticker config and the icon list
 * at the same time. It then converts the hint text with the stored resource. If the config has no
 * fontColor, loadInitial sets the error flag instead of publishing, and retry clears that flag and
 * loads again. savePreview writes a bitmap to a PNG, and buildZalleRioResourcesTrack turns the
 * current resource into a TrackSpec.
 */
package com.bralerix.zallerio.tryout

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.TitleItem
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.data.model.theme.pack.toItems
import com.bralerix.app.sticker.StickerColorItem
import com.bralerix.app.sticker.StickerConfig
import com.bralerix.app.sticker.StickerConfigRepository
import com.bralerix.app.track.TrackSpec
import com.bralerix.zallerio.ZalleRioManager
import com.bralerix.zallerio.model.ZalleRioResouce
import com.bralerix.zallerio.model.lock

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

import config.DevFlags

import ext.getString
import ext.saveAsImage

import app.britenix.data.PageRepository

import app.track.ResourceType
import tracking.applyLockState
import tracking.unlockListOf

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TryoutZalleRioViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "TryoutZalleRioViewModel"
    }

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _error = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = _error

    private val _stickerConfig = MutableLiveData<StickerConfig>()
    val stickerConfig: LiveData<StickerConfig> = _stickerConfig

    private val _icons = MutableLiveData<List<Item>>()
    val icons: LiveData<List<Item>> = _icons

    /**
     * hintText holds the converted text, and originHintText holds the raw text from attachPreview.
     */
    var hintText: String = ""
    private var originHintText: String = ""

    /**
     * This is read once, when the view model is built, so later changes to the manager's current
     * resource are not seen unless this field is assigned.
     */
    var resource: ZalleRioResouce? = ZalleRioManager.getInstance().currentResource

    var lastColorItem: StickerColorItem? = null
    var hasEditColor = false

    var lastBackgroundItem: StickerColorItem? = null
    var hasEditBackground = false

    /**
     * A null text becomes empty, and loadInitial later swaps an empty text for the default string;
     * each call starts a new load.
     */
    fun attachPreview(text: String?) {
        originHintText = text ?: ""
        loadInitial()
    }

    private fun loadInitial() = viewModelScope.launch {
        _loading.value = true
        _error.value = false
        // Both jobs start before either is awaited, so the wait is about as long as the slower
        // fetch.
        val async1 = async { StickerConfigRepository.loadConfig() }
        val async2 = async { getIconItems() }
        val defCfg = async1.await()
        val recommendIcons = async2.await()
        val safeHintText = originHintText.ifEmpty {
            this@TryoutZalleRioViewModel.getString(R.string.cool_font_tryout_normal_text)
        }
        hintText = ZalleRioManager.getInstance().getZalleRioString(safeHintText, resource)
        // The config and icons are published only when the config is non-null and has a fontColor;
        // loading ends as false on both paths.
        if (defCfg?.fontColor != null) {
            _loading.value = false
            _stickerConfig.value = defCfg
            _icons.value = recommendIcons
        } else {
            _loading.value = false
            _error.value = true
        }
    }

    /**
     * Runs on the IO dispatcher and returns a list that starts with a TitleItem with an empty
     * title, followed by the theme pack items; if there are no sections, the list holds just that
     * title.
     */
    private suspend fun getIconItems() = withContext(Dispatchers.IO) {
        val remoteData = PageRepository.fetchIcons("icon", 0)
        val items = mutableListOf<Item>()
        val themePackData = remoteData
        val themePackItems = themePackData.sections?.toItems() ?: emptyList()
        // Titles are converted in place before the items are added, so the returned items already
        // carry wrapperTitle.
        wrapperItems(themePackItems)
        items.add(TitleItem(""))
        items.addAll(themePackItems)
        items
    }

    private fun wrapperItems(items: List<ThemePackItem>) {
        // With no resource, every title stays unconverted.
        val resource = resource ?: return
        items.forEach { item ->
            // Only the first eleven icon titles are shown in the cool font
            item.iconContent?.iconConfigs?.forEachIndexed { index, icon ->
                if (icon.title.isNullOrEmpty()) return@forEachIndexed
                if (index > 10) return@forEachIndexed
                // The converted text goes into wrapperTitle, and title is left as it was.
                icon.wrapperTitle = ZalleRioManager.getInstance().getZalleRioString(icon.title, resource)
            }
        }
    }

    fun retry() {
        _error.value = false
        loadInitial()
    }

    /**
     * Returns true only when saveAsImage gives back a non-null Uri. Any exception is printed and
     * gives false. The millisecond timestamp keeps file names apart between calls.
     */
    suspend fun savePreview(context: Context, bitmap: Bitmap) = withContext(Dispatchers.IO) {
        try {
            val tstamp = System.currentTimeMillis()
            val displayName = "preview-$tstamp.png"
            val directoryName = "coolfonts"
            val uri: Uri? = bitmap.saveAsImage(context, displayName, directoryName)
            if (DevFlags.DEV) Log.i(TAG, "savePreview: uri: $uri")
            uri != null
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Builds a tracking record for the current resource. With no resource, title and key are empty
     * strings, and target and tp are always "0".
     */
    fun buildZalleRioResourcesTrack(pageName: String): TrackSpec {
        val item: TrackSpec = TrackSpec()
        item.pageName = pageName
        item.type = ResourceType.COOL_FONT.getTypeName()
        item.title = resource?.preview ?: ""
        item.key = resource?.getID() ?: ""
        item.setUnlockList(unlockListOf(resource))
        item.target = "0"
        item.tp = "0"
        item.applyLockState(resource.lock())
        return item
    }
}
