/*
 * attachResource builds the covers once for each set and calls refreshData. refreshData reads the
 * unlock state from DiyInsRepository and posts the locked list, the unlocked list, the step count
 * and the status. A reward goes through onAdRewardResult, which marks covers, stores them in the
 * repository and refreshes. Saving downloads covers one at a time in viewModelScope and posts
 * progress and the final status. The dialogs share this model, so they see the same cover objects
 * and flags.
 */
package com.bralerix.app.ui.ins.details

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import admanager.AdManager
import app.core.log.ConsumableEvent
import app.track.TrackReporter
import app.track.TrackSpecUtils
import com.bralerix.app.ad.BannerAd
import com.bralerix.app.ad.InterstitialAd2
import com.bralerix.app.data.model.highlight.HighlightItem
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.ins.details.options.DetailOptionItem
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.quaberia.diy.ins.repository.DiyInsRepository
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import download.FileDownloader
import highlightads.HighlightDetailAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.FileUriHelper

/**
 * The highlight set details page and its two unlock dialogs: the set's covers split into locked and
 * unlocked ones, the three unlock steps (three unlocked covers unlock the whole set), reward-ad
 * unlocks and saving covers to the photos.
 *
 * Status: 0 locked, 1 unlocked, 3 saving, 4 saved, 5 saved with some covers failing.
 */
class HighlightDetailViewModel : ViewModel() {

    /**
     * Set only by attachResource.
     */
    var highlightItem: HighlightItem? = null
        private set
    /**
     * The opening screen's spec; only its page name is read.
     */
    private var trackSpec: TrackSpec? = null
    /**
     * The same cover objects appear in lockItems, unlockedItems and selectList, so a flag changed
     * on one shows in every list.
     */
    private var options: List<DetailOptionItem> = emptyList()
    /**
     * Set by setUnlockType and carried by the unlock report in onAdRewardResult.
     */
    private var unlockType = ""
    /**
     * Set by updateSaveItemEvent; until then saveSingleItem does nothing.
     */
    private var waitSaveItem: DetailOptionItem? = null

    val detailPageName = "highlight_detail"

    /** The page the details were opened from; the details page itself when unknown. */
    val pageName: String
        get() = trackSpec?.pageName?.takeIf { it.isNotEmpty() } ?: detailPageName

    val rewardAd: InterstitialAd2
        get() = AdManager.rewardAd
    val nativeAd: BannerAd = HighlightDetailAd

    var waitAutoUnlockDialog = false
    var isInitDefault = false

    /** How the last save was started: 0 the details page, 1 the unlock dialog, 2 the auto-unlock dialog. */
    @set:JvmName("updateSaveSource")
    var saveSource = 0

    /** What a granted permission saves: 0 the waiting cover, 1 all covers, 2 the selected ones. */
    var saveModel = 0

    var currentWaitUnlockItem: DetailOptionItem? = null
        private set

    private val _selectItems = MutableLiveData<List<DetailOptionItem>>()
    val selectItems: LiveData<List<DetailOptionItem>> = _selectItems

    /** The covers picked on the details page, shown by the unlock dialog. */
    var selectList: List<DetailOptionItem>
        get() = _selectItems.value.orEmpty()
        set(value) {
            // Stores a copy, so later changes to the caller's list do not alter the picked covers.
            _selectItems.value = ArrayList(value)
        }

    private val _lockItems = MutableLiveData<List<DetailOptionItem>>()
    val lockItems: LiveData<List<DetailOptionItem>> = _lockItems
    private val _unlockedItems = MutableLiveData<List<DetailOptionItem>>()
    val unlockedItems: LiveData<List<DetailOptionItem>> = _unlockedItems
    private val _countItems = MutableLiveData<List<Boolean>>()
    val countItems: LiveData<List<Boolean>> = _countItems
    private val _status = MutableLiveData<Int>()
    val status: LiveData<Int> = _status
    private val _downloadingProgress = MutableLiveData<Int>()
    val downloadingProgress: LiveData<Int> = _downloadingProgress
    private val _saveItemEvent = MutableLiveData<DetailOptionItem>()
    val saveItemEvent: LiveData<DetailOptionItem> = _saveItemEvent
    private val _saveAllEvent = MutableLiveData<ConsumableEvent<Boolean>>()
    val saveAllEvent: LiveData<ConsumableEvent<Boolean>> = _saveAllEvent
    private val _showItemAdLoadingEvent = MutableLiveData<ConsumableEvent<DetailOptionItem>>()
    val showItemAdLoadingEvent: LiveData<ConsumableEvent<DetailOptionItem>> = _showItemAdLoadingEvent
    private val _unlockByItemEvent = MutableLiveData<ConsumableEvent<DetailOptionItem>>()
    val unlockByItemEvent: LiveData<ConsumableEvent<DetailOptionItem>> = _unlockByItemEvent

    /** The set is unlocked as a whole: by its lock, a subscription, or three unlocked covers. */
    val isUnlockAd: Boolean
        /**
         * The getter gets its own JVM name because its default name would clash with the
         * isUnlockAd() function.
         */
        @JvmName("unlockAdState") get() = isUnlockAd()

    fun isUnlockAd(): Boolean {
        val item = highlightItem ?: return false
        // For example, a locked set, no subscription, not listed in the repository and 3 covers
        // unlocked gives true.
        return item.isUnlock || isVip() ||
            DiyInsRepository.highlightUnlockedList.any { it.key == item.key } ||
            getUnlockedSize() >= MAX_UNLOCK_COUNT
    }

    fun isVip(): Boolean = SubscribeManager.isSubscribed()

    /**
     * Counts over all covers of the set, not only the picked ones.
     */
    fun getUnlockedSize(): Int = options.count { it.isUnlocked }

    fun setSaveSource(source: Int) {
        saveSource = source
    }

    fun attachResource(item: HighlightItem?, trackSpec: TrackSpec?) {
        // A null item leaves the current state as it is.
        item ?: return
        // The covers are made once, so their picked state survives every refresh.
        if (highlightItem?.key == item.key && options.isNotEmpty()) return
        highlightItem = item
        this.trackSpec = trackSpec
        // A set without highlightContent gets no covers, so the early return never holds for it
        // and each call rebuilds.
        options = item.highlightContent?.hlConfigs.orEmpty().map {
            DetailOptionItem(it.url, it.key, it.title)
        }
        refreshData()
        reportDetailShow()
    }

    /** Re-reads which covers are unlocked and splits them into the two lists. */
    fun refreshData() {
        val item = highlightItem ?: return
        val unlockedKeys = DiyInsRepository.getHighlightOptions(item).map { it.key }
        val allUnlocked = item.isUnlock || isVip() ||
            DiyInsRepository.highlightUnlockedList.any { it.key == item.key }
        options.forEach {
            // Flags are only ever set to true here, so a cover unlocked earlier stays unlocked
            // even when the repository no longer lists it.
            if (allUnlocked || it.key in unlockedKeys) it.isUnlock = true
            // An unlocked cover no longer shows its ad spinner.
            if (it.isUnlock) it.isAdLoading = false
        }
        _lockItems.value = options.filter { !it.isUnlocked }
        _unlockedItems.value = options.filter { it.isUnlocked }
        // Posts the same picked list again so observers redraw with the new lock flags; nothing is
        // posted while no pick has been set.
        _selectItems.value?.let { _selectItems.value = it }
        refreshCount()
        // A refresh during a save keeps status 3; otherwise the status becomes 1 or 0.
        if (_status.value != 3) {
            _status.value = if (isUnlockAd()) 1 else 0
        }
    }

    /** After the unlock dialog comes back to the front (e.g. from the subscription page). */
    fun refreshStatus() = refreshData()

    private fun refreshCount() {
        // With 2 covers unlocked and no subscription, done is 2 and the list is [true, true,
        // false]. With 5 covers unlocked, isUnlockAd is true and all three steps are filled.
        val done = if (isVip() || isUnlockAd()) MAX_UNLOCK_COUNT else getUnlockedSize().coerceAtMost(MAX_UNLOCK_COUNT)
        _countItems.value = List(MAX_UNLOCK_COUNT) { it < done }
    }

    fun setWaitLockItem(item: DetailOptionItem? = null) {
        currentWaitUnlockItem = item
    }

    fun setUnlockType(type: String) {
        unlockType = type
    }

    fun showItemAdLoadingEvent(item: DetailOptionItem) {
        // The flag is set before the event, so the row drawn for it already shows the spinner.
        item.isAdLoading = true
        _showItemAdLoadingEvent.value = ConsumableEvent(item)
    }

    /**
     * A reward was earned. unlockAll unlocks the whole set; otherwise the waiting cover, or else the
     * first locked picked cover, or else the first locked one, is unlocked.
     */
    fun onAdRewardResult(success: Boolean, unlockAll: Boolean) {
        val item = highlightItem ?: return
        // A reward that failed changes nothing.
        if (!success) return
        val targets = if (unlockAll) {
            options.filter { !it.isUnlocked }
        } else {
            // The first cover found wins: the waiting cover if it is still locked, else the first
            // locked picked cover, else the first locked cover of the set. When none is locked,
            // nothing is unlocked.
            listOfNotNull(
                currentWaitUnlockItem?.takeIf { !it.isUnlocked }
                    ?: selectList.firstOrNull { !it.isUnlocked }
                    ?: options.firstOrNull { !it.isUnlocked },
            )
        }
        targets.forEach {
            it.isUnlock = true
            it.isAdLoading = false
            // Each unlocked cover is stored, so the next refreshData reads it from the repository.
            DiyInsRepository.addHighlightOption(item, it)
            _unlockByItemEvent.value = ConsumableEvent(it)
        }
        currentWaitUnlockItem = null
        // If one reward unlocks the third cover, the whole set is marked selected in the
        // repository.
        if (unlockAll || getUnlockedSize() >= MAX_UNLOCK_COUNT) {
            DiyInsRepository.selectHighlight(item)
        }
        TrackReporter.reportUnlock(TrackSpecUtils.putUnlockType(buildSpec(), unlockType))
        // Moves the new covers into the unlocked list and updates the count and the status.
        refreshData()
    }

    fun updateSaveItemEvent(item: DetailOptionItem) {
        waitSaveItem = item
        _saveItemEvent.value = item
    }

    fun updateSaveAllItemsEvent() {
        _saveAllEvent.value = ConsumableEvent(true)
    }

    fun saveSingleItem(context: Context) {
        val item = waitSaveItem ?: return
        save(context, listOf(item))
    }

    fun saveAllItems(context: Context) = save(context, options)

    fun saveSelectItems(context: Context, list: List<DetailOptionItem>?) = save(context, list.orEmpty())

    private fun save(context: Context, items: List<DetailOptionItem>) {
        // While a save runs, another save request is ignored.
        if (_status.value == 3) return
        // Covers with a null or empty URL are skipped; if none are left, the status stays as it
        // is.
        val urls = items.mapNotNull { it.url?.takeIf { url -> url.isNotEmpty() } }
        if (urls.isEmpty()) return
        // Only the application context goes into the coroutine, so no Activity is kept.
        val appContext = context.applicationContext
        _status.value = 3
        _downloadingProgress.value = 0
        viewModelScope.launch {
            var saved = 0
            // Covers download one after another, and progress is posted after each. With 3 URLs
            // the posted values are 33, 66 and 100.
            urls.forEachIndexed { index, url ->
                if (saveItem(appContext, url)) saved++
                _downloadingProgress.value = (index + 1) * 100 / urls.size
            }
            // A single saved cover is enough for the success message.
            val message = if (saved > 0) R.string.highlight_detail_success_save_to_photo else R.string.error_custom_theme_save
            Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show()
            // 4 saved out of 4 gives 4; 3 out of 4 gives 5, and so does 0 out of 2.
            _status.value = if (saved == urls.size) 4 else 5
            if (saved > 0) {
                TrackReporter.reportApply(TrackSpecUtils.putCnt(buildSpec(), saved))
            }
        }
    }

    private suspend fun saveItem(context: Context, url: String): Boolean = withContext(Dispatchers.IO) {
        val file = FileDownloader.download(url, context) ?: return@withContext false
        // The file number comes from the first cover with this URL. A URL not found gives index 0,
        // so the file is numbered 1.
        val index = options.indexOfFirst { it.url == url }.coerceAtLeast(0)
        // The query is dropped before the last path part is taken: "…/a/cover.jpg?x=1" gives
        // "cover.jpg" and the extension "jpg". A name without a dot gets "png".
        val name = url.substringBefore('?').substringAfterLast('/')
        val ext = name.substringAfterLast('.', "png")
        val fileName = context.getString(R.string.highlight_file_name_text, index + 1) + ".$ext"
        // Counts as saved only when saveToAlbum returns a value.
        FileUriHelper.saveToAlbum(file, context, fileName, "highlight") != null
    }

    private fun buildSpec(option: DetailOptionItem? = null): TrackSpec = TrackSpec().apply {
        pageName = detailPageName
        type = "highlight"
        key = highlightItem?.key.orEmpty()
        title = highlightItem?.title.orEmpty()
        // Inside apply, pageName would mean the spec's own field, so the model's pageName, the
        // opening screen, is named through this@.
        putExtra("source", this@HighlightDetailViewModel.pageName)
        putExtra("save_source", saveSource)
        option?.let { putExtra("item", it.id) }
    }

    /**
     * Every report is sent under the details page name; only the action and the spec change.
     */
    private fun report(action: String, spec: TrackSpec = buildSpec()) =
        TrackReporter.report(detailPageName, action, spec)

    private fun reportDetailShow() = report("show")
    fun reportDetailEditClick() = report("edit_click")
    fun reportDetailSaveClick() = report("save_click")
    fun reportDetailItemClick(item: DetailOptionItem) = report("item_click", buildSpec(item))
    fun reportAddClick(item: DetailOptionItem) = report("add_click", buildSpec(item))

    fun reportUnlockPopShow() = report("unlock_pop_show")
    fun reportUnlockPopAvatarClick() = report("unlock_pop_avatar_click")
    fun reportUnlockPopBiosClick() = report("unlock_pop_bios_click")
    fun reportUnlockPopApplyClick() = report("unlock_pop_apply_click")
    fun reportUnlockPopUnlockAllClick(type: String) =
        report("unlock_pop_unlock_all_click", TrackSpecUtils.putUnlockType(buildSpec(), type))
    /**
     * This report carries a plain id as its item extra, not a cover.
     */
    fun reportUnlockPopUnlockClick(id: String) =
        report("unlock_pop_unlock_click", buildSpec().putExtra("item", id))
    fun reportUnlockPopDownloadClick(type: String, item: DetailOptionItem) =
        report("unlock_pop_download_click", TrackSpecUtils.putUnlockType(buildSpec(item), type))

    fun reportUnlockAllPopShow() = report("unlock_all_pop_show")
    fun reportUnlockAllPopUnlockClick() = report("unlock_all_pop_unlock_click")
    fun reportUnlockAllPopDownloadClick() = report("unlock_all_pop_download_click")
    fun reportUnlockAllPopAvatarClick() = report("unlock_all_pop_avatar_click")
    fun reportUnlockAllPopBiosClick() = report("unlock_all_pop_bios_click")

    /**
     * MAX_UNLOCK_COUNT is also the length of countItems.
     */
    companion object {
        /** Unlocked covers that unlock the whole set. */
        const val MAX_UNLOCK_COUNT = 3
    }
}
