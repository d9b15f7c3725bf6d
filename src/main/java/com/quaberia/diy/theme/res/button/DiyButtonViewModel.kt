/*
 * Loads the DIY button style list and downloads chosen styles on demand, reporting each stage
 * through LiveData. Construction starts fetchButton. getButtonList builds the list from two fixed
 * entries followed by the remote items, with each entry's disk status and ButtonInfo filled in.
 * downloadButton saves the zip where DiyButtonControl expects it, unpacks it, rebuilds the
 * ButtonInfo, writes that back into the published list and posts a LoadButtonResult.
 */
package com.quaberia.diy.theme.res.button

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.core.log.ConsumableEvent
import app.britenix.data.PageRepository
import app.theme2.DiyResource
import com.quaberia.diy.theme.res.DiyResourceDownloader
import com.quaberia.diy.theme.res.button.model.ButtonInfo
import com.quaberia.diy.theme.res.button.model.DiyButtonItem
import com.quaberia.diy.theme.res.button.model.LoadButtonResult
import com.quaberia.diy.theme.res.model.toDiyButtonLists
import com.bralerix.app.data.model.common.Lock
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DiyButtonViewModel(private val application: Application) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "DiyButtonViewModel"
    }

    private val control = DiyButtonControl()

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = _loading

    private val _error = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> get() = _error

    private val _buttons = MutableLiveData<List<DiyButtonItem>>()
    val buttons: LiveData<List<DiyButtonItem>> get() = _buttons

    private val _downloadItems = MutableLiveData<LoadButtonResult>()
    val downloadItems: LiveData<LoadButtonResult> get() = _downloadItems

    private val _onItemClick = MutableLiveData<ConsumableEvent<DiyButtonItem>>()
    val onItemClick: LiveData<ConsumableEvent<DiyButtonItem>> = _onItemClick

    private var downloadUrl: String = ""
    /**
     * Set before the download coroutine starts, so a second call during a download returns early;
     * it is cleared on success and in loadButtonFailed.
     */
    var hasAlreadyDownload = false


    init {
        fetchButton()
    }

    /**
     * Loading goes true before the coroutine and false after either outcome, so observers see one
     * true/false cycle per call.
     */
    private fun fetchButton() {
        _loading.value = true
        viewModelScope.launch {
            val buttons = getButtonList()
            if (buttons.isEmpty()) {
                _error.value = true
            } else {
                _buttons.value = buttons
            }
            _loading.value = false
        }
    }

    // 1 when the button is built in or already unpacked on disk, 0 otherwise
    private fun getButtonItemStatus(item: DiyButtonItem): Int {
        return if (item.isOldStyle || File(control.getButtonDir(application), item.key).exists()) {
            1
        } else {
            0
        }
    }

    /**
     * The repository call runs before the switch; list building and the disk checks in
     * updateButtonInfoList run on Dispatchers.Default.
     */
    private suspend fun getButtonList(): List<DiyButtonItem> {
        val buttonList = mutableListOf<DiyButtonItem>()

        val res = PageRepository.instance.fetchDiyResource("diy_button", 0)
        return withContext(Dispatchers.Default) {
            val noneLock = Lock(0)
            // Two fixed entries with keys "0" and "1" always head the list: the first is
            // preselected, and the second is behind Lock.VIDEO.
            val noneButtonItem = DiyButtonItem("0", "", "", noneLock)
            noneButtonItem.hasSelect = true
            noneButtonItem.buttonInfo = ButtonInfo.getFlat()
            val videoButtonItem = DiyButtonItem("1", "", "", Lock.VIDEO)
            videoButtonItem.buttonInfo = ButtonInfo.getNormal()

            buttonList.add(noneButtonItem)
            buttonList.add(videoButtonItem)

            val items = res.sections.toDiyButtonLists()
            if (items.isNotEmpty()) {
                buttonList.addAll(items)
                // Only the remote items are handed to DiyResource, not the fixed entries.
                DiyResource.setButtonItems(items)
            }
            updateButtonInfoList(buttonList)
            return@withContext buttonList
        }
    }

    private fun loadButtonFailed(key: String) {
        _downloadItems.value = LoadButtonResult(key, false, null)
        hasAlreadyDownload = false
    }

    /**
     * Matches by key rather than by instance, and updates every entry with that key; does nothing
     * until a list has been published.
     */
    private fun syncItemButtonInfo(item: DiyButtonItem, buttonInfo: ButtonInfo?) {
        val buttonList = buttons.value ?: return
        for (i in buttonList) {
            if (i.key == item.key) {
                i.buttonInfo = buttonInfo
            }
        }
    }

    /**
     * Rebuilds each entry's buttonInfo from its key folder, or sets it to null when construction
     * throws, and recomputes its status.
     */
    private fun updateButtonInfoList(buttonList: MutableList<DiyButtonItem>) {
        for (button in buttonList) {
            val buttonFile = control.getButtonDir(application)
            if (buttonFile.isEmpty()) {
                continue
            }
            var buttonInfo: ButtonInfo? = null
            try {
                val file = File(buttonFile, button.key)
                buttonInfo = ButtonInfo(file)
            } catch (e: Exception) {
            }
            button.status = getButtonItemStatus(button)
            button.buttonInfo = buttonInfo
        }
    }


    /**
     * True only when a list has been published and holds at least one entry.
     */
    val hasData: Boolean
        get() = buttons.value?.let { if (it.isNotEmpty()) true else false } ?: false

    /**
     * Clears the error flag first, so observers stop showing the error while the new load runs.
     */
    fun retry() {
        _error.value = false
        fetchButton()
    }

    fun updateOnItemClickEvent(item: DiyButtonItem) {
        _onItemClick.value = ConsumableEvent(item)
    }

    /**
     * Calls made while another download is running are dropped, not queued.
     */
    fun downloadButton(item: DiyButtonItem) {
        if (hasAlreadyDownload) {
            return
        }

        downloadUrl = item.downloadUrl
        hasAlreadyDownload = true
        viewModelScope.launch {
            val key = item.key

            // The zip must land at key plus ".zip" in the button folder, because unzipButtonFile
            // reads it from exactly there.
            val zipFile = File(control.getButtonDir(application), key + ".zip")
            val isSucceed = DiyResourceDownloader.instance.downloadFile(downloadUrl, zipFile)
            if (isSucceed) {
                val unzip = control.unzipButtonFile(application, item)
                if (unzip) {
                    val buttonInfo = control.createButtonInfo(application, item)
                    // The list entry is updated before the result is posted, so observers reacting
                    // to the event already find the new info in buttons.
                    syncItemButtonInfo(item, buttonInfo)
                    _downloadItems.value = LoadButtonResult(key, true, buttonInfo)
                    hasAlreadyDownload = false
                } else {
                    loadButtonFailed(key)
                }
            } else {
                loadButtonFailed(key)
            }
        }
    }

}
