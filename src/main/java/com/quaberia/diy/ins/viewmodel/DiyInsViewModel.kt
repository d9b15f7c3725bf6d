/*
 * ViewModel for a screen that builds a profile from an avatar, a bio and highlight icons,
 * publishing each along with a save status and a progress percentage as LiveData. fetch loads
 * repository defaults, and refreshData swaps in the repository's current selections. saveItems
 * then downloads the avatar and highlight URLs one by one on the IO dispatcher and saves them to
 * the gallery. On success it copies the bio text to the clipboard. Status normally moves from
 * STATUS_DEFAULT to STATUS_DOWNLOADING, then to STATUS_DOWNLOADED or STATUS_DOWNFAIL.
 */
package com.quaberia.diy.ins.viewmodel

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.widget.support.ToastHelper

import com.quaberia.diy.ins.data.DiyInsAvatarItem
import com.quaberia.diy.ins.repository.DiyInsRepository
import com.bralerix.app.data.model.highlight.HighlightIconItem
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.ins.bio.BioListItem
import com.bralerix.app.ui.subscribe.SubscribeManager

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

import appcontext.AppContextHolder

import config.DevFlags

import app.track.TrackReporter

import model.SaveItemData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import download.FileDownloader

import media.FileUriHelper
import navigation.IntentExtras

import java.util.ArrayList

class DiyInsViewModel : ViewModel() {
    /**
     * Status codes written to _status and observed through status.
     */
    val STATUS_DEFAULT = 0
    val STATUS_DOWNLOADING = 1
    val STATUS_DOWNLOADED = 2
    val STATUS_DOWNFAIL = 3

    private val _bioLiveData = MutableLiveData<BioListItem?>()
    val bioLiveData: LiveData<BioListItem?> = _bioLiveData

    private val _avatarLiveData = MutableLiveData<DiyInsAvatarItem?>()
    val avatarLiveData: LiveData<DiyInsAvatarItem?> = _avatarLiveData

    private val _highlightItems = MutableLiveData<List<HighlightIconItem>?>()
    val highlightItems: LiveData<List<HighlightIconItem>?> = _highlightItems

    val _status = MutableLiveData<Int>()
    val status: LiveData<Int> = _status
    private val _downloadingProgress = MutableLiveData<Int>()
    val downloadingProgress:LiveData<Int> = _downloadingProgress

    /**
     * Resets the bio and highlight icons to the repository defaults and sets status back to
     * STATUS_DEFAULT, without touching the avatar.
     */
    fun fetch() {
        viewModelScope.launch {
            _bioLiveData.value = DiyInsRepository.getDefaultBio()
            _highlightItems.value = DiyInsRepository.getDefaultHighlightIcons()
            _status.value = STATUS_DEFAULT
        }
    }

    /**
     * A subscriber keeps the repository selection as is. For a non-subscriber, a missing or locked
     * selection is replaced by the first entry of the matching unlocked list, which may itself be
     * null.
     */
    fun refreshData(){
        val isSub = SubscribeManager.isSubscribed()
        var defaultAvatar = DiyInsRepository.selectedAvatar
        if (!isSub && (defaultAvatar == null || !defaultAvatar.isUnlock)) {
            defaultAvatar = DiyInsRepository.avatarUnlockedList.firstOrNull()
        }
        var defaultBio = DiyInsRepository.selectedBio
        if (!isSub && (defaultBio == null || !defaultBio.unlock)) {
            defaultBio = DiyInsRepository.bioUnlockedList.firstOrNull()
        }
        var defaultHighlight = DiyInsRepository.selectedHighlight
        if (!isSub && (defaultHighlight == null || !defaultHighlight.isUnlock)) {
            defaultHighlight = DiyInsRepository.highlightUnlockedList.firstOrNull()
        }
        // The highlight items shown come from the selected highlight's hlConfigs, not from the
        // highlight object itself.
        val defaultHighlights = defaultHighlight?.highlightContent?.hlConfigs
        // A null result leaves the current LiveData value in place instead of clearing it.
        if (defaultAvatar!=null){
            _avatarLiveData.value = defaultAvatar
        }
        if (defaultBio!=null){
            _bioLiveData.value = defaultBio
        }
        if (defaultHighlights!=null){
            _highlightItems.value = defaultHighlights
        }
        // STATUS_DOWNLOADED is set only when all three parts resolved. Otherwise status keeps its
        // previous value.
        if (defaultAvatar!=null && defaultBio!=null && defaultHighlights!=null){
            _status.value = STATUS_DOWNLOADED
        }
    }


    /**
     * Returns without changing status if either highlights or avatar is still null. The avatar is
     * queued as type 0 and each highlight with a non-null url as type 2.
     */
    fun saveItems() {
        val itemList = ArrayList<SaveItemData>()
        val highlights = _highlightItems.value ?: return
        val avatar = _avatarLiveData.value ?: return
        itemList.add(SaveItemData(0, avatar.url))
        for (highlight in highlights) {
            val url = highlight.url ?: continue
            itemList.add(SaveItemData(2, url))
        }
        // The extra 1 in the divisor keeps the loop from reaching 100 on its own. For example, an
        // avatar plus 3 highlights is 4 items, so 100 / 5 = 20 and progress runs 20, 40, 60, 80,
        // then 100 on success.
        val stepProgress = 100 / (itemList.size + 1)
        if (DevFlags.DEV) {
            Log.i(TAG, "saveItems: " + itemList.size + " , stepProgress = " + stepProgress)
        }
        _status.value = STATUS_DOWNLOADING
        viewModelScope.launch {
            try {
                var anySuccess = false
                // Items are saved in order, and a failed item does not stop the later ones.
                for ((i, item) in itemList.withIndex()) {
                    val context = context
                    val hasSuccess = saveItem(context, item.url, item.type)
                    if (hasSuccess) anySuccess = true
                    updateDownloadProgress((i + 1) * stepProgress)
                    if (DevFlags.DEV) {
                        Log.i(TAG, "saveItems: url=" + item.url + " type=" + item.type + " , hasSuccess = " + hasSuccess)
                    }
                }
                // The save counts as failed only when every item failed. One saved file is enough
                // for STATUS_DOWNLOADED.
                if (!anySuccess) {
                    Toast.makeText(AppContextHolder.getInstance().context, R.string.error_custom_theme_save, Toast.LENGTH_SHORT).show()
                    _status.value = STATUS_DOWNFAIL
                    return@launch
                }
                updateDownloadProgress(100)
                Toast.makeText(AppContextHolder.getInstance().context, R.string.highlight_detail_success_save_to_photo, Toast.LENGTH_SHORT).show()
                onCopy()
                _status.value = STATUS_DOWNLOADED
            } catch (e : Exception){
                e.printStackTrace()
                Toast.makeText(AppContextHolder.getInstance().context, R.string.error_custom_theme_save, Toast.LENGTH_SHORT).show()
                _status.value = STATUS_DOWNFAIL
            }

        }
    }

    private fun updateDownloadProgress(progress : Int){
        _downloadingProgress.value = progress
    }

    /**
     * Returns false when the download yields null, when the gallery save yields a null Uri, or
     * when any exception is thrown. Exceptions are printed and never rethrown.
     */
    suspend fun saveItem(context: Context, url: String, type: Int): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                val fileName = findFileName(context, url, type)
                val cacheFile = FileDownloader.download(url, context) ?: return@withContext false
                val resultUri = FileUriHelper.saveToGallery(cacheFile, context, fileName, "highlight")
                if (DevFlags.DEV) {
                    Log.i(TAG, "saveItem: resultUri = $resultUri")
                }
                return@withContext resultUri != null
            } catch (e: Exception) {
                e.printStackTrace()
            }
            false
        }
    }

    /**
     * For the avatar (type 0), the name is the last path segment, so ".../pic.png" gives "pic.png"
     * and ".../abc" gives "avatar.abc".
     */
    private fun findFileName(context: Context, url: String, type: Int): String {
        // Type 0 is the avatar image
        if (type == 0) {
            val substring = url.substring(url.lastIndexOf("/") + 1)
            return if (!substring.contains(".")) {
                "avatar.$substring"
            } else {
                substring
            }
        }
        // With no highlight list, the name is "highlight", with no extension.
        val highlightItems = _highlightItems.value ?: return "highlight"
        val index = highlightItems.indexOfFirst { it.url == url }
        if (index != -1) {
            var substring = url.substring(url.lastIndexOf("/") + 1)
            if (!substring.contains(".")) {
                // The name uses the 1-based position in the current highlight list, so the second
                // item's string resource is formatted with 2, followed by "." and the segment.
                substring = context.getString(R.string.highlight_file_name_text, index + 1) + "." + substring
            }
            if (DevFlags.DEV) {
                Log.i(TAG, "findFileName: url: $url , name: $substring")
            }
            return substring
        }
        // Used when the url is not found in the current highlight list.
        return "highlight_1.jpg"
    }

    /**
     * A null intent reports nothing. Click and show events share the same TrackSpec construction.
     */
    fun reportDiyClick(intent: Intent?) {
        if (intent == null) return
        TrackReporter.reportClick(buildTrackSpec(intent))
    }

    fun reportPageShow(intent: Intent?) {
        if (intent == null) return
        TrackReporter.reportShow(buildTrackSpec(intent))
    }

    private fun buildTrackSpec(intent: Intent): TrackSpec {
        return TrackSpec().apply {
            pageName = IntentExtras.getString(intent, "")
        }
    }

    /**
     * Needs both a bio and its content. Copies content.content as plain text, and any Throwable is
     * caught and printed.
     */
    fun onCopy() {
        val bioData = _bioLiveData.value ?: return
        val content = bioData.content ?: return
        try {
            val clipboardManager = AppContextHolder.getInstance().getContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", content.content))
            ToastHelper.showToast(R.string.copy_success)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * Looked up from AppContextHolder on every access rather than stored.
     */
    internal val context: Context
        get() = AppContextHolder.getInstance().getContext()

    internal val TAG = "DiyInsViewModel"

}
