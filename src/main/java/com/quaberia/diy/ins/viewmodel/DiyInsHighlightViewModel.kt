/*
 * Runs a highlight detail screen. It loads pages of highlight items from DiyInsRepository, tracks
 * the selected item, works out its child option items and unlock state, and saves their images to
 * the album with progress and toasts. attach stores the page name and an optional initial item,
 * then fetchInit loads the first page; fetchMore continues from the offset the repository
 * returned. Every change of selection runs updateChildItems, then updateStatus, then
 * refreshCountData, because the later two read the unlock flags and child list that
 * updateChildItems writes. status holds 0 for locked, 1 for unlocked, 2 while saving, 3 after a
 * save and 4 after a failed save. The report methods build a TrackSpec from the page name, the
 * save flags and the selected item.
 */
package com.quaberia.diy.ins.viewmodel

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.log.ConsumableEvent
import app.track.TrackSpecUtils
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import com.quaberia.diy.ins.repository.DiyInsRepository
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.highlight.HighlightItem
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.ins.details.options.DetailOptionItem
import com.bralerix.app.ui.subscribe.SubscribeManager
import appcontext.AppContextHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import config.DevFlags
import app.track.TrackReporter
import model.SaveItemData
import download.FileDownloader
import media.FileUriHelper

/**
 * Every LiveData is written with .value, which must run on the main thread. viewModelScope
 * coroutines start on Dispatchers.Main, and only saveItem switches to IO, where it just returns a
 * Boolean, so all writes stay on the main thread.
 */
class DiyInsHighlightViewModel : ViewModel() {
    private val TAG = "DiyInsHighlightViewModel"
    private val _items = MutableLiveData<List<Item>>()
    val items: LiveData<List<Item>> = _items

    private val _moreItems = MutableLiveData<List<Item>>()
    val moreItems: LiveData<List<Item>> = _moreItems

    private val _initialLoading = MutableLiveData<Boolean>()
    val initialLoading: LiveData<Boolean> = _initialLoading

    private val _error = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = _error

    private val _selectItem = MutableLiveData<HighlightItem>()
    val selectItem: LiveData<HighlightItem> = _selectItem

    private val _selectChildItems = MutableLiveData<List<DetailOptionItem>>()
    val selectChildItems: LiveData<List<DetailOptionItem>> = _selectChildItems

    private val _waitUnlockItem = MutableLiveData<DetailOptionItem>()
    val waitUnlockItem: LiveData<DetailOptionItem> = _waitUnlockItem

    private val _waitSaveItem = MutableLiveData<DetailOptionItem>()
    val waitSaveItem: LiveData<DetailOptionItem> = _waitSaveItem

    /**
     * Three flags: the first N are true, where N is the number of unlocked child options capped at
     * 3. All three are true while subscribed.
     */
    private val _countItems = MutableLiveData<List<Boolean>>()
    val countItems: LiveData<List<Boolean>> = _countItems

    /**
     * Carries isAllSavePage as a one-shot event, so the observer can tell which kind of save was
     * chosen.
     */
    private val _downloadClick = MutableLiveData<ConsumableEvent<Boolean>>()
    val downloadClick: LiveData<ConsumableEvent<Boolean>> = _downloadClick

    private val _status = MutableLiveData<Int>()
    val status: LiveData<Int> = _status

    private val _avatarStatus = MutableLiveData<Int>()
    val avatarStatus: LiveData<Int> = _avatarStatus

    private val _bioStatus = MutableLiveData<Int>()
    val bioStatus: LiveData<Int> = _bioStatus

    private val _downloadingProgress = MutableLiveData<Int>()
    val downloadingProgress: LiveData<Int> = _downloadingProgress

    private val _showItemAdLoadingEvent = MutableLiveData<ConsumableEvent<DetailOptionItem>>()
    val showItemAdLoadingEvent: LiveData<ConsumableEvent<DetailOptionItem>> = _showItemAdLoadingEvent

    private val _unlockByItemEvent = MutableLiveData<ConsumableEvent<DetailOptionItem>>()
    val unlockByItemEvent: LiveData<ConsumableEvent<DetailOptionItem>> = _unlockByItemEvent

    /**
     * Guards against overlapping fetchMore calls. It is only cleared when getItems returns.
     */
    private var loadingMore = false
    /**
     * Cursor for the next page, taken from the first value of the repository result. fetchMore
     * treats -1 as no more pages.
     */
    private var offset = 0

    /**
     * Stays set until a loaded page contains the same key or the user picks another item. While it
     * is set, fetchInit does not auto-select the first item.
     */
    var initSelectItem: HighlightItem? = null

    private var pageName = ""
    var isAllSavePage = false
    var isSingleSave: Boolean = false
    private val tab = "highlight"

    /**
     * The number of unlocked child options at which the whole highlight counts as unlocked, in
     * updateChildItems and updateStatus alike.
     */
    val MAX_UNLOCK_COUNT = 3

    private val context: Context
        get() = AppContextHolder.getInstance().context
    val reportPageName: String
        get() = pageName

    private fun buildTrackSpec(): TrackSpec {
        return TrackSpec().apply {
            pageName = reportPageName
            // Reports "avatar_bios_highlight" on the all-save page and "highlight" everywhere
            // else.
            type = if (isAllSavePage) {
                getAllType()
            } else {
                "highlight"
            }
            putExtra("tab", tab)
        }
    }

    private fun getAllType(): String {
        return StringBuilder().apply {
            append("avatar")
            append("_")
            append("bios")
            append("_")
            append("highlight")
        }.toString()
    }

    /**
     * Returns 5 on the all-save page, 1 for a single save, and 3 otherwise; the all-save flag wins
     * when both flags are set.
     */
    private fun getCntParam(): Int {
        if (isAllSavePage) {
            return 5
        }
        if (isSingleSave) {
            return 1
        }
        return MAX_UNLOCK_COUNT
    }

    /**
     * Reads _selectChildItems, so it must run after updateChildItems. Example: 2 unlocked children
     * and no subscription gives count = min(3, 2) = 2, so the result is [true, true, false]; 5
     * unlocked children give [true, true, true].
     */
    private fun refreshCountData() {
        val countData = mutableListOf(false, false, false)
        val result = _selectChildItems.value?.count {
            it.isUnlock
        } ?: 0
        val isHasSub = SubscribeManager.SubscribeState.isSubscribed()
        if (result > 0 || isHasSub) {
            val count = if (isHasSub) countData.size else countData.size.coerceAtMost(result)
            for (index in 0 until count) {
                countData[index] = true
            }
        }
        _countItems.value = countData
    }

    /**
     * With an initial item, the selection state is derived at once, before any list arrives.
     * getItems later marks the matching entry in the loaded page as selected.
     */
    fun attach(pageName: String, initSelectItem: HighlightItem?) {
        this.pageName = pageName
        this.initSelectItem = initSelectItem
        initSelectItem?.also {
            _selectItem.value = it
            updateChildItems()
            updateStatus()
            refreshCountData()
        }
        fetchInit()
    }

    fun buildRsTrackSpec(item: HighlightItem): TrackSpec {
        return buildTrackSpec().apply {
            key = item.key.orEmpty()
            title = item.title.orEmpty()
        }
    }

    /**
     * Returns early if the list is already loaded or a load is running, so repeated attach calls
     * do not fetch again. An empty page sets error and leaves _items empty, so retry can start
     * again from offset 0.
     */
    private fun fetchInit() {
        val data = _items.value
        if (!data.isNullOrEmpty()) return
        if (_initialLoading.value == true) return
        offset = 0
        _initialLoading.value = true
        viewModelScope.launch {
            // Captured before getItems, because getItems clears initSelectItem when it finds a
            // match.
            var selectFirstItem = false
            if (initSelectItem == null) {
                selectFirstItem = true
            }
            val listData = getItems()
            if (listData.isEmpty()) {
                _error.value = true
            } else {
                if (selectFirstItem) {
                    listData.firstOrNull()?.also {
                        it.select = true
                        _selectItem.value = it
                        updateChildItems()
                        updateStatus()
                        refreshCountData()
                    }
                }
                _items.value = listData
            }
            _initialLoading.value = false
        }
    }

    /**
     * The repository returns a pair: first is the next offset and second is the page. offset is
     * updated only after the call, so a failing call leaves the cursor unchanged.
     */
    private suspend fun getItems(): List<HighlightItem> {
        val result = DiyInsRepository.getHighlightList(offset)
        val listData = result.second
        // Marks the page entry whose key matches the initial item and then clears initSelectItem,
        // so later pages are not checked again.
        initSelectItem?.let { initItem ->
            listData.firstOrNull { it.key == initItem.key }?.also {
                it.select = true
                initSelectItem = null
            }
        }
        offset = result.first
        return listData
    }

    /**
     * Each early exit except the loadingMore guard posts an empty list. The observer therefore
     * always gets an answer, unless a load is already running.
     */
    fun fetchMore() {
        if (_initialLoading.value == true) {
            _moreItems.value = emptyList()
            return
        }
        if (offset == -1) {
            _moreItems.value = emptyList()
            return
        }
        val data = _items.value
        if (data.isNullOrEmpty()) {
            _moreItems.value = emptyList()
            return
        }
        if (loadingMore) return
        loadingMore = true
        viewModelScope.launch {
            val listData = getItems()
            _moreItems.value = listData
            loadingMore = false
        }
    }

    /**
     * Writes 1 or 0 from isUnlock. It leaves status unchanged when nothing is selected.
     */
    private fun updateStatus() {
        _selectItem.value?.also {
            _status.value = if (isUnlock(it)) {
                1
            } else {
                0
            }
        }
    }

    fun isDownloadIng(): Boolean = _status.value == 2

    /**
     * True if the item's own flag is set, if the user is subscribed, or if the repository's
     * unlocked-highlight list holds the same key.
     */
    fun isUnlock(selectItem: HighlightItem): Boolean {
        val unlockList = DiyInsRepository.highlightUnlockedList
        val isUnlock =
            selectItem.isUnlock || SubscribeManager.SubscribeState.isSubscribed() || unlockList.any { it.key == selectItem.key }
        return isUnlock
    }

    /**
     * Builds one DetailOptionItem for each hlConfig. A child is unlocked when the parent is
     * unlocked or its key is among the options stored for this highlight. Example: 4 configs with
     * 3 stored keys and no subscription gives unlockCount 3, which reaches MAX_UNLOCK_COUNT, so
     * the parent and all 4 children become unlocked.
     */
    private fun updateChildItems() {
        val selectItem = _selectItem.value ?: return
        val isSubUnlock = SubscribeManager.SubscribeState.isSubscribed()
        val childItems = ArrayList<DetailOptionItem>()

        val optionUnlockList = DiyInsRepository.highlightUnlockedList
        val unlockItems = DiyInsRepository.getHighlightOptions(selectItem)

        var realUnlock = isSubUnlock
        if (!realUnlock) {
            realUnlock = optionUnlockList.any { it.key == selectItem.key }
        }
        // Only raises the flag. An item already marked unlocked is never reset to locked here.
        if (!selectItem.isUnlock) {
            selectItem.isUnlock = realUnlock
        }
        var unlockCount = 0
        selectItem.highlightContent?.hlConfigs?.forEach {
            val url = it.url.orEmpty()
            val key = it.key.orEmpty()
            val title = it.title.orEmpty()
            val childItem = DetailOptionItem(url, key, title)

            var childUnlock = realUnlock
            if (!childUnlock) {
                childUnlock = unlockItems.any { item -> item.key == it.key }
            }
            childItem.isUnlock = childUnlock
            if (childItem.isUnlock) {
                unlockCount++
            }
            childItems.add(childItem)
        }
        if (unlockCount >= MAX_UNLOCK_COUNT) {
            selectItem.isUnlock = true
        }
        // Once the parent is unlocked, every child is forced to unlocked with its ad-loading flag
        // cleared, whatever its own state was.
        if (selectItem.isUnlock) {
            childItems.forEach {
                it.isAdLoading = false
                it.isUnlock = true
            }
        }
        _selectChildItems.value = childItems
    }

    /**
     * Stores the flags that getCntParam and buildTrackSpec read for the apply reports that follow.
     */
    fun onDownloadClick(isAllSavePage: Boolean, isSingleSave: Boolean) {
        this.isAllSavePage = isAllSavePage
        this.isSingleSave = isSingleSave
        _downloadClick.value = ConsumableEvent(isAllSavePage)
    }

    /**
     * Clears initSelectItem so that a later page load does not mark the old initial item as
     * selected.
     */
    fun updateSelectItem(selectItem: HighlightItem) {
        initSelectItem = null
        _selectItem.value = selectItem
        updateChildItems()
        updateStatus()
        refreshCountData()
    }

    fun showItemAdLoadingEvent(item: DetailOptionItem) {
        _showItemAdLoadingEvent.value = ConsumableEvent(item)
    }

    /**
     * Unlocks the waiting child, or the first locked child if none is waiting, and records it in
     * the repository. success=true unlocks the whole highlight. Otherwise the unlocked children
     * are counted: for example, 2 already unlocked plus this one makes 3, so the highlight is
     * passed to selectHighlight and status becomes 1; fewer than 3 set status to 0.
     */
    fun updateUnlockState(success: Boolean) {
        val selectItem = _selectItem.value ?: return
        val items = _selectChildItems.value ?: return
        val unlockItem = _waitUnlockItem.value ?: items.firstOrNull { !it.isUnlock } ?: return
        unlockItem.isUnlock = true
        _unlockByItemEvent.value = ConsumableEvent(unlockItem)
        DiyInsRepository.addHighlightOption(selectItem, unlockItem)
        var unlockCount = 0

        if (!success) {
            unlockCount = items.count { it.isUnlock }
            if (unlockCount >= MAX_UNLOCK_COUNT) {
                DiyInsRepository.selectHighlight(selectItem)
                _status.value = 1
            } else {
                _status.value = 0
            }
        } else {
            selectItem.isUnlock = true
            _status.value = 1
        }
        if (selectItem.isUnlock) {
            items.forEach {
                it.isAdLoading = false
                it.isUnlock = true
            }
        }
        // Sets the same list instance again so that observers see the changes made to its elements
        // in place.
        _selectChildItems.value = items
        refreshCountData()
    }

    fun retry() {
        _error.value = false
        fetchInit()
    }

    fun setWaitLockItem(item: DetailOptionItem) {
        _waitUnlockItem.value = item
    }

    fun setWaitSaveItem(item: DetailOptionItem) {
        _waitSaveItem.value = item
    }

    private fun updateDownloadProgress(progress: Int) {
        _downloadingProgress.value = progress
    }

    /**
     * Ignored while a save is running (status 2). One SaveItemData of type 2 is queued for each
     * config that has a url.
     */
    fun saveHighlightItems() {
        if (_status.value == 2) return
        val item = _selectItem.value
        item ?: return

        val saveItems = mutableListOf<SaveItemData>()
        item.highlightContent?.also {
            it.hlConfigs?.forEach {
                it.url?.let { url ->
                    saveItems.add(SaveItemData(2, url))
                }
            }
        }
        // The extra 1 keeps the divisor at least 1 and keeps the loop's last step below 100.
        // Example: 3 urls give 100/4 = 25, so progress goes 25, 50, 75 and then 100 after the
        // loop; 6 urls give 100/7 = 14, so the last loop step is 84. With no urls, the loop is
        // skipped and the save still succeeds with status 3.
        val totalSize = saveItems.size + 1
        val stepProgress = 100 / totalSize
        if (DevFlags.DEV) {
            Log.i(TAG, "saveItems: ${saveItems.size} , stepProgress = $stepProgress")
        }
        _status.value = 2
        viewModelScope.launch {
            try {
                // saveItem turns its own failures into false, so the loop always runs to the end.
                // Any false result fails the whole save through the catch below, which also
                // handles errors thrown outside saveItem.
                var allSuccess = true
                saveItems.forEachIndexed { index, saveItemData ->
                    val success = saveItem(context, saveItemData.url, saveItemData.type)
                    if (!success) allSuccess = false
                    val progress = (index + 1) * stepProgress
                    updateDownloadProgress(progress)
                    if (DevFlags.DEV) {
                        Log.i(
                            TAG,
                            "saveItems: url=${saveItemData.url} type=${saveItemData.type} , hasSuccess = $success"
                        )
                    }
                }
                // Sends a partial failure into the same catch path as a thrown error, so it ends
                // with the error toast and status 4.
                if (!allSuccess) throw IllegalStateException("Not all highlight items were saved")
                updateDownloadProgress(100)
                Toast.makeText(
                    AppContextHolder.getInstance().context,
                    R.string.highlight_detail_success_save_to_photo,
                    Toast.LENGTH_SHORT
                )
                    .show()
                _status.value = 3
                reportApply()
            } catch (ex: Exception) {
                ex.printStackTrace()
                Toast.makeText(
                    AppContextHolder.getInstance().context,
                    R.string.error_custom_theme_save,
                    Toast.LENGTH_SHORT
                ).show()
                _status.value = 4
            }
        }
    }

    /**
     * Saves only the waiting child as type 2. It does not touch status or progress, so it is not
     * blocked by a bulk save that is running.
     */
    fun saveHighlightItem() {
        val saveItem = _waitSaveItem.value ?: return
        viewModelScope.launch {
            try {
                val result = saveItem(context, saveItem.url, 2)
                if (result) {
                    Toast.makeText(
                        context,
                        R.string.highlight_detail_success_save_to_photo,
                        Toast.LENGTH_SHORT
                    ).show()
                    reportApply()
                } else {
                    Toast.makeText(
                        context,
                        R.string.error_custom_theme_save,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                Toast.makeText(
                    context,
                    R.string.error_custom_theme_save,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Runs on IO: it picks a file name, downloads the file to cache, and saves it to the album
     * under "highlight". A null download, a null uri or any exception all turn into false.
     */
    private suspend fun saveItem(context: Context, url: String, type: Int): Boolean =
        withContext(Dispatchers.IO) {
            try {
                val fileName = findFileName(context, url, type)
                val cacheFile = FileDownloader.download(url, context)
                cacheFile ?: return@withContext false
                val resultUri = FileUriHelper.saveToAlbum(
                    cacheFile,
                    context,
                    fileName,
                    "highlight"
                )
                if (DevFlags.DEV) {
                    Log.i(TAG, "saveItem: resultUri = $resultUri")
                }
                resultUri != null
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }

    /**
     * Type 0 uses the last path segment of the url and adds "avatar." in front when it has no dot,
     * for example ".../abc" becomes "avatar.abc". A url without "/" gives lastIndexOf -1, so the
     * whole url is used.
     */
    private fun findFileName(context: Context, url: String, type: Int): String {
        if (type == 0) {
            val suffixIndex = url.lastIndexOf("/")
            val originFileName = url.substring(suffixIndex + 1)
            // No extension: put a default base name in front
            return if (!originFileName.contains(".")) {
                "avatar.$originFileName"
            } else {
                originFileName
            }
        }
        // Other types depend on the selected item. Missing content or configs give "highlight",
        // and a url not found among the configs gives "highlight_1.jpg".
        val selectItem = _selectItem.value
        selectItem ?: return "highlight"
        val fileList = selectItem.highlightContent
        fileList ?: return "highlight"
        val configs = fileList.hlConfigs ?: return "highlight"
        val index = configs.indexOfFirst { it.url == url }
        if (index == -1) {
            return "highlight_1.jpg"
        }
        val suffixIndex = url.lastIndexOf("/")
        val originFileName = url.substring(suffixIndex + 1)
        // No extension: put a default base name in front
        var fileName = if (!originFileName.contains(".")) {
            // The position is 1-based. Example: an extensionless url at index 1 gets the string
            // resource formatted with 2, then "." and the original segment.
            val defaultName = context.getString(R.string.highlight_file_name_text, index + 1)
            "$defaultName.$originFileName"
        } else {
            originFileName
        }
        if (DevFlags.DEV) {
            Log.i(TAG, "findFileName: url: $url , name: $fileName")
        }
        return fileName
    }

    /**
     * Returns false when nothing is selected; otherwise it gives the same result as
     * isUnlock(item).
     */
    fun isUnlock() : Boolean {
        val item = _selectItem.value ?: return false
        return isUnlock(item)
    }

    fun reportPageShow() {
        TrackReporter.reportPageShow(buildTrackSpec())
    }

    /**
     * This and every report method below do nothing when no item is selected.
     */
    fun reportRsClick() {
        val highlightItem = _selectItem.value ?: return
        TrackReporter.reportRsClick(buildRsTrackSpec(highlightItem))
    }

    //资源详情保存点击
    fun reportSaveClick() {
        val highlightItem = _selectItem.value ?: return
        TrackReporter.reportSaveClick(buildRsTrackSpec(highlightItem))
    }

    //资源详情下载点击
    fun reportRsDownloadClick() {
        val highlightItem = _selectItem.value ?: return
        TrackReporter.reportDownloadClick(buildRsTrackSpec(highlightItem))
    }

    fun reportUnlockClick(unlockType: String) {
        val highlightItem = _selectItem.value ?: return
        TrackReporter.reportUnlockClick(TrackSpecUtils.putUnlockType(buildRsTrackSpec(highlightItem), unlockType))
    }

    /**
     * Adds the apply extras and the count from getCntParam, so the count depends on the flags last
     * set by onDownloadClick.
     */
    fun reportApplyClick() {
        val highlightItem = _selectItem.value ?: return
        TrackReporter.reportApplyClick(
            TrackSpecUtils.putCnt(
                TrackSpecUtils.putApplyExtra(buildRsTrackSpec(highlightItem)),
                getCntParam(),
            )
        )
    }

    fun reportUnlock(unlockType: String) {
        val highlightItem = _selectItem.value ?: return
        TrackReporter.reportUnlock(TrackSpecUtils.putUnlockType(buildRsTrackSpec(highlightItem), unlockType))
    }

    /**
     * Called after each successful save, both bulk and single, with the same count rule as
     * reportApplyClick.
     */
    fun reportApply() {
        val highlightItem = _selectItem.value ?: return
        TrackReporter.reportApply(
            TrackSpecUtils.putCnt(
                TrackSpecUtils.putApplyExtra(buildRsTrackSpec(highlightItem)),
                getCntParam(),
            )
        )
    }
}
