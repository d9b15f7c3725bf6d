/*
 * Builds and pages a feed of font resources, each shown as a card with sample letters, a status
 * and a shared list of text art. attach seeds the current resource, an optional cached list, a
 * paging offset and the mix flag. loadInit then builds cards from the cache or fetches the first
 * page, and loadMore appends pages until offset becomes -1. Both paths choose the selected card
 * through updateSelectItem, and that selection drives downloading, applying and the report
 * methods. Results reach the UI through LiveData, with one-shot signals wrapped in
 * ConsumableEvent.
 */
package com.bralerix.zallerio.ui.viewmodel

import analytics.EventTracker
import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.britenix.BritenixContent
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.limit.LimitManager
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.zallerio.ZalleRioManager
import com.bralerix.zallerio.model.ZalleRioFeedItem
import com.bralerix.zallerio.model.ZalleRioResouce
import com.bralerix.zallerio.model.ZalleRioResourceItem
import com.bralerix.zallerio.model.lock
import com.bralerix.zallerio.model.toZalleRioResourceItemList
import com.bralerix.modularization.ZalleRio
import appcontext.AppContextHolder
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import app.core.log.ConsumableEvent
import intents.getPageName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import letters.LetterSets
import mix.MixRepository
import letter.CoolFontLetter
import app.britenix.data.BritenixRepository
import app.britenix.data.PageRepository
import status.CoolFontStatus
import app.track.IconTracker
import app.track.ResourceType
import app.track.UnlockType
import track.addLockInfo
import track.createSpec
import track.unlockList

class ZalleRioContentFeedViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Empty means no category is known yet. loadInit resolves it and reports an error if it is
     * still empty, and attach leaves it unchanged when given null.
     */
    private var categoryKey: String = ""

    private val _zalleRioApplied = MutableLiveData<ConsumableEvent<Unit>>()
    val zalleRioApplied: LiveData<ConsumableEvent<Unit>> = _zalleRioApplied

    private val _vipStatus = MutableLiveData<ConsumableEvent<Unit>>()
    val vipStatus: LiveData<ConsumableEvent<Unit>> = _vipStatus

    /**
     * Holds true when updateStatusIfLimitLocked runs and false when a non-VIP user's limit runs
     * out.
     */
    private val _limitStatus = MutableLiveData<ConsumableEvent<Boolean>>()
    val limitStatus: LiveData<ConsumableEvent<Boolean>> = _limitStatus

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _error = MutableLiveData<Boolean>()
    val error: MutableLiveData<Boolean> = _error

    private val _items = MutableLiveData<List<Any>>()
    val items: LiveData<List<Any>> = _items

    private val _selectItem = MutableLiveData<Any>()
    val selectItem: LiveData<Any> = _selectItem

    private val _clickQuoteItem = MutableLiveData<Pair<Any, String>>()

    private val _downloadItem = MutableLiveData<Any>()
    val downloadItem: LiveData<Any> = _downloadItem

    /**
     * Starts at 0. downloadZalleRio publishes three random steps and then 100.
     */
    private val _downloadingProgress = MutableLiveData(0)
    val downloadingProgress: LiveData<Int> = _downloadingProgress

    private val _moreItems = MutableLiveData<List<Any>>()
    val moreItems: LiveData<List<Any>> = _moreItems

    private val _talletorItems = MutableLiveData<List<BritenixContent>>()

    /**
     * Read on Dispatchers.Default inside getZalleRioStatus and written on the main thread by
     * updateStatusIfSubscribed. It starts from the subscription state at construction.
     */
    @Volatile
    var isVip = SubscribeManager.isSubscribed()

    /**
     * Position of the next page passed to the repositories. -1 means there are no more pages, and
     * loadMore then returns early.
     */
    var offset = 0
    /**
     * TYPE_ORIGIN makes getReportResource return the resource given to attach. TYPE_SELECT prefers
     * the resource of the selected card.
     */
    val TYPE_ORIGIN = 0
    val TYPE_SELECT = 1
    /**
     * Index of the selected card in the list last built by getCacheItems or getItems(true). It is
     * written on Dispatchers.Default.
     */
    var selectPos = 0
    var zalleRioResource: ZalleRioResouce? = null
    var isMix = false
    /**
     * When this list is non-empty, loadInit shows it instead of fetching the first page.
     */
    private var cacheList: List<ZalleRioResouce>? = null
    /**
     * Stops loadMore from starting a second fetch while one is in flight. It is set and cleared on
     * the main thread.
     */
    private var loadingMore = false

    /**
     * Builds one card per cached resource on Dispatchers.Default. If the current resource is
     * absent from the cache, it is inserted first and selected. For example, cache [A, B] with
     * current C gives [C, A, B] and selectPos 0, while current B gives selectPos 1.
     */
    private suspend fun getCacheItems(): List<ZalleRioFeedItem> {
        // The added set is read once and reused for every card. isAdded is refreshed before
        // getZalleRioStatus so the status sees the fresh flag.
        val addedResources = LimitManager.getAddedResources()
        // A null cache gives no cards, so the result then holds only the current resource, if one
        // is set.
        val list = cacheList ?: ArrayList()
        return withContext(Dispatchers.Default) {
            val items = ArrayList<ZalleRioFeedItem>()
            list.forEach { resource ->
                resource.isAdded = addedResources.contains(resource)
                val status = resource.getZalleRioStatus()
                val contents = getZalleRioContents(resource)
                items.add(ZalleRioFeedItem(resource, status, contents))
            }
            zalleRioResource?.let { cool ->
                val pos = items.indexOfFirst { it.resource == cool }
                if (pos >= 0) {
                    selectPos = pos
                    updateSelectItem(items[selectPos])
                } else {
                    cool.isAdded = addedResources.contains(cool)
                    val status = cool.getZalleRioStatus()
                    items.add(
                        0, ZalleRioFeedItem(
                            cool,
                            status,
                            getZalleRioContents(cool)
                        )
                    )
                    selectPos = 0
                    updateSelectItem(items[selectPos])
                }
            }
            items
        }
    }

    /**
     * Renders each entry from getZalleRioLetters in the resource's style as a CoolFontLetter. It
     * then appends one more item built from the preview string resource with a different second
     * argument, so the preview line always comes last.
     */
    private fun getZalleRioContents(resource: ZalleRioResouce): List<Item> {
        val contentList: ArrayList<Item> = ArrayList()
        getZalleRioLetters(resource).forEach {
            val letters = ZalleRio.getInstance().getZalleRioString(it, resource)
            contentList.add(CoolFontLetter(letters))
        }
        val cmd: String =
            AppContextHolder.getInstance().context.getString(R.string.zallerio_preview_zallerio)
        val letter = ZalleRio.getInstance().getZalleRioString(cmd, resource)
        val cmdItem = CoolFontLetter(letter, 4)
        contentList.add(cmdItem)
        return contentList
    }

    /**
     * Chooses sample letters by case support: upper only gives the upper set, and lower only gives
     * the lower set. Both or neither gives pairs such as "Aa" and "Bb", read by index, so the
     * lower set must have at least as many entries as the upper set.
     */
    private fun getZalleRioLetters(resource: ZalleRioResouce): List<String> {
        if (resource.isSupportUpperCase && !resource.isSupportLowCase) {
            return LetterSets.upperCase().toMutableList()
        }
        if (!resource.isSupportUpperCase && resource.isSupportLowCase) {
            return LetterSets.lowerCase().toMutableList()
        }
        return LetterSets.upperCase().toMutableList().apply {
            forEachIndexed { index, _ ->
                this[index] = "${LetterSets.upperCase()[index]}${LetterSets.lowerCase()[index]}"
            }
        }
    }

    /**
     * APPLIED wins when the preview matches the applied resource's preview. Next, an added
     * resource is APPLY, and one found in the limit's added set is marked added and is also APPLY.
     * Because these checks come first, an added VIP resource is never LOCKED. LOCKED applies only
     * to a VIP resource when the user is not VIP and no limit is active. Everything else is ADD.
     */
    private fun ZalleRioResouce.getZalleRioStatus(): CoolFontStatus {
        val currentResource = ZalleRioManager.getInstance().currentResource
        if (this.mPreview == currentResource?.mPreview) {
            return CoolFontStatus.APPLIED
        } else {
            return when {
                this.isAdded -> CoolFontStatus.APPLY
                LimitManager.getAddedResources().contains(this) -> {
                    this.isAdded = true
                    CoolFontStatus.APPLY
                }

                // The first isVip belongs to the resource and the second to the view model.
                this.isVip && !this@ZalleRioContentFeedViewModel.isVip && !LimitManager.isLimitActive() -> {
                    CoolFontStatus.LOCKED
                }

                else -> CoolFontStatus.ADD
            }
        }
    }

    private suspend fun getTalletorList(): List<BritenixContent> {
        return BritenixRepository.getZalleRioDetailBritenixList()
    }

    /**
     * Fetches the page at offset from PageRepository or MixRepository, according to isMix, and
     * stores the next offset the response gives. A null or empty page sets offset to -1, which
     * ends paging. With scrollToSelect the current resource is selected in place, or inserted
     * first and selected when absent. Without it, a page lacking the current resource is returned
     * unchanged.
     */
    private suspend fun getItems(scrollToSelect: Boolean = false): List<ZalleRioFeedItem> {
        val items = if (!isMix) {
            val data = PageRepository.getZalleRioData(categoryKey, offset)
            // A null response leaves no next position, so paging stops.
            offset = data?.offset ?: -1
            data.toZalleRioResourceItemList()
        } else {
            val data = MixRepository.getMixResources("title", categoryKey, offset)
            offset = data.offset
            // Only font resource entries are kept, and other kinds in the mix response are
            // dropped.
            data.items.filterIsInstance(ZalleRioResourceItem::class.java)
        }
        if (items.isNullOrEmpty()) offset = -1
        val addedResources = LimitManager.getAddedResources()
        return withContext(Dispatchers.Default) {
            val coolItems = items?.let {
                val list = ArrayList<ZalleRioFeedItem>()
                it.forEach { item ->
                    val resource = item.resource
                    resource.isAdded = addedResources.contains(resource)
                    val status = resource.getZalleRioStatus()
                    val contents = getZalleRioContents(resource)
                    val coolItem = ZalleRioFeedItem(resource, status, contents)
                    list.add(coolItem)
                }
                list
            } ?: ArrayList()
            // The current resource is shown first; later pages drop their copy of it
            zalleRioResource?.let { cool ->
                val pos = coolItems.indexOfFirst { it.resource == cool }
                if (pos >= 0) {
                    if (scrollToSelect) {
                        selectPos = pos
                        updateSelectItem(coolItems[selectPos])
                    } else {
                        coolItems.removeAt(pos)
                    }
                } else {
                    if (scrollToSelect) {
                        cool.isAdded = addedResources.contains(cool)
                        val status = cool.getZalleRioStatus()
                        val contents = getZalleRioContents(cool)
                        val coolItem = ZalleRioFeedItem(cool, status, contents)
                        coolItems.add(0, coolItem)
                        selectPos = 0
                        updateSelectItem(coolItems[selectPos])
                    }
                }
            }
            coolItems
        }
    }

    /**
     * Must run before loadInit. A null categoryKey keeps the earlier key, which may be empty, and
     * loadInit then looks one up.
     */
    fun attach(
        resource: ZalleRioResouce,
        list: List<ZalleRioResouce>,
        categoryKey: String?,
        offset: Int,
        isMix: Boolean
    ) {
        this.zalleRioResource = resource
        this.cacheList = list
        this.offset = offset
        this.isMix = isMix
        categoryKey?.let { this.categoryKey = it }
    }

    /**
     * The loading flag is set before the coroutine starts, so a second call is ignored until this
     * load finishes. In mix mode the key is fixed; otherwise it is the key of the first page
     * PageRepository returns, and no pages means an error.
     */
    fun loadInit() {
        if (loading.value == true) return
        _loading.value = true
        _error.value = false
        viewModelScope.launch {
            if (categoryKey.isEmpty()) {
                categoryKey = if (isMix) {
                    "mix_coolfonts"
                } else {
                    val pages = PageRepository.getPages(category = "zalleRio", tag = "fonts")
                    pages.firstOrNull()?.key ?: ""
                }
            }
            if (categoryKey.isEmpty()) {
                _loading.value = false
                _error.value = true
                return@launch
            }
            // A non-empty cached list is shown as-is without fetching a page, and paging goes on
            // from the offset attach gave. The fetch path starts from the first page and selects
            // the current resource through getItems(true).
            if (!cacheList.isNullOrEmpty()) {
                // Both lookups run at once inside viewModelScope, and the coroutine waits for each
                // with await.
                val itemsDeferred = async { getCacheItems() }
                val talletorDeferred = async { getTalletorList() }
                // Text art is stored before the items are awaited, because setTalletorList reads
                // _talletorItems.value. Items from loadMore also get this stored list.
                val talleTor = talletorDeferred.await()
                _talletorItems.value = talleTor
                val items = itemsDeferred.await()
                setTalletorList(items)
                _items.value = items
                _loading.value = false
                _error.value = false
            } else {
                // Resets the offset the fetch path starts from, replacing any offset from attach
                // or from an earlier load.
                offset = 0
                val itemsDeferred = async { getItems(true) }
                val talletorDeferred = async { getTalletorList() }
                val talleTor = talletorDeferred.await()
                _talletorItems.value = talleTor
                val items = itemsDeferred.await()
                setTalletorList(items)
                // An empty first page reports an error and leaves items unchanged.
                if (items.isEmpty()) {
                    _loading.value = false
                    _error.value = true
                } else {
                    _items.value = items
                    _loading.value = false
                    _error.value = false
                }
            }
        }
    }

    /**
     * Goes through the same guards as loadInit. With a cached list it shows the cache again, and
     * otherwise it refetches the first page.
     */
    fun retry() {
        loadInit()
    }

    /**
     * Skipped while the first load runs, while another page is loading, or when no pages remain.
     * getItems runs without scrollToSelect, so the selection stays as it is. An empty page is not
     * posted.
     */
    fun loadMore() {
        if (loading.value == true) return
        if (loadingMore) return
        if (offset == -1) return
        loadingMore = true
        viewModelScope.launch {
            val items = getItems()
            setTalletorList(items)
            if (items.isNotEmpty()) {
                _moreItems.value = items
            }
            loadingMore = false
        }
    }

    fun updateSelectItem(item: Any) {
        // postValue rather than setValue, because getCacheItems and getItems call this from
        // Dispatchers.Default. Until the main thread processes the post, _selectItem.value still
        // holds the old item, which is what downloadZalleRio and getTryoutPreviewText read.
        _selectItem.postValue(item)
    }

    /**
     * getTryoutPreviewText returns this text only while the stored item's resource matches the
     * selected one.
     */
    fun updateClickQuiteItem(item: Any, text: String) {
        _clickQuoteItem.value = Pair(item, text)
    }

    /**
     * Works on the selected card and returns when none is selected or it is not a font card. The
     * same card object is changed and posted twice, so observers see DOWNLOADING and then APPLY.
     * After the resource is added, a VIP resource taken by a non-VIP user under an active limit is
     * recorded against that limit.
     */
    fun downloadZalleRio() {
        val feedItem = _selectItem.value as? ZalleRioFeedItem ?: return
        viewModelScope.launch {
            // Fake download
            feedItem.status = CoolFontStatus.DOWNLOADING
            _downloadItem.value = feedItem
            var progress = 0
            for (i in 0..2) {
                delay(600L)
                // The range is inclusive, so each step adds 0 to 33. Three steps end at most at
                // 99, for example 0, 17, 40, 61, before the value is set to 100.
                progress = (progress..progress + 33).random()
                _downloadingProgress.value = progress
            }
            _downloadingProgress.value = 100
            feedItem.resource.isAdded = true
            ZalleRioManager.getInstance().addZalleRio(feedItem.resource)
            feedItem.status = CoolFontStatus.APPLY
            _downloadItem.value = feedItem
            val resource = feedItem.resource
            if (LimitManager.isLimitActive() && resource.isVip && !isVip) {
                val type = ResourceType.COOL_FONT.typeName
                LimitManager.unlockResource(resource, type)
            }
        }
    }

    /**
     * Unlocking follows the download path, and any limit unlock is recorded when the download
     * ends.
     */
    fun unlockZalleRio() {
        downloadZalleRio()
    }

    fun refreshZalleRioStatus() {
        if (zalleRioResource == null) return
        viewModelScope.launch {
        }
    }

    /**
     * Gives each card the stored text art list. If none is stored, the cards keep whatever they
     * had.
     */
    private fun setTalletorList(items: List<ZalleRioFeedItem>) {
        val values = _talletorItems.value
        values?.let { list -> items.forEach { it.talletorList = list } }
    }

    /**
     * 当VIP用户在本界面时，无感知解锁CS
     */
    fun updateStatusIfSubscribed() {
        if (isVip) return
        // Emits only when the user was not VIP before and has subscribed since.
        if (SubscribeManager.isSubscribed()) {
            // Once: the fonts unlock for good, so later calls return above.
            isVip = true
            _vipStatus.value = ConsumableEvent(Unit)
        }
    }

    /**
     * limit 过期，更新 vip 状态为非 vip
     */
    fun updateStatusIfLimitOverTime() {
        // A subscribed user keeps access, so no event is sent.
        if (isVip) return
        _limitStatus.value = ConsumableEvent(false)
    }

    /**
     * 触发解锁CS上限操作
     */
    fun updateStatusIfLimitLocked() {
        _limitStatus.value = ConsumableEvent(true)
    }

    /**
     * Applies the selected resource, falling back to the attached one. It does nothing when both
     * are null, and the applied event is sent only after applying.
     */
    fun applyCurrentZalleRio() {
        val resource = getReportResource() ?: return
        ZalleRioManager.getInstance().applyZalleRio(getApplication(), resource)
        _zalleRioApplied.value = ConsumableEvent(Unit)
    }

    /**
     * Any value other than TYPE_SELECT acts like TYPE_ORIGIN and returns only the attached
     * resource.
     */
    fun getReportResource(type: Int = TYPE_SELECT): ZalleRioResouce? {
        if (type == TYPE_SELECT) {
            val item: ZalleRioFeedItem? = _selectItem.value as? ZalleRioFeedItem
            return item?.resource ?: zalleRioResource
        }
        return zalleRioResource
    }

    /**
     * Reports on the attached resource. Lock info is added only when that resource is VIP and
     * already added.
     */
    fun reportShow(trackIntent: Intent?) {
        trackIntent ?: return
        val trackSpec = buildTrackSpec(trackIntent, TYPE_ORIGIN)
        val resource = getReportResource(TYPE_ORIGIN)
        if (resource != null && resource.isVip && resource.isAdded) {
            trackSpec.addLockInfo(
                resource.lock(),
                LimitManager.isResourceLimitLocked(resource)
            )
        }
        IconTracker.trackShow(trackIntent, trackSpec)
    }

    fun reportApplied(trackIntent: Intent?) {
        if (trackIntent != null) {
            val trackSpec = buildTrackSpec(trackIntent)
            trackSpec.addLockInfo(getReportResource().lock(), isLimitLock())
            IconTracker.trackApplied(trackIntent, trackSpec)
        }
        // Sent even when there is no intent, unlike the other reports.
        EventTracker.trackApplyComplete()
    }

    fun reportApplyClick(trackIntent: Intent?) {
        trackIntent ?: return
        val trackSpec = buildTrackSpec(trackIntent)
        trackSpec.addLockInfo(getReportResource().lock(), isLimitLock())
        IconTracker.trackApplyClick(trackIntent, trackSpec)
    }

    fun reportResLetterClick(trackIntent: Intent?) {
        trackIntent ?: return
        val trackSpec = buildTrackSpec(trackIntent)
        trackSpec.addLockInfo(getReportResource().lock(), isLimitLock())
        IconTracker.trackLetterClick(trackIntent, trackSpec)
    }

    fun reportResShareClick(trackIntent: Intent?) {
        trackIntent ?: return
        val reportResource = getReportResource(TYPE_ORIGIN)
        val trackSpec = buildTrackSpec(trackIntent, TYPE_ORIGIN)
        trackSpec.addLockInfo(reportResource.lock(), isLimitLock(TYPE_ORIGIN))
        IconTracker.trackShareClick(trackIntent, trackSpec)
    }

    /**
     * True when the resource's lock is not free for IconTracker and a limit is active.
     */
    private fun isLimitLock(type: Int = TYPE_SELECT): Boolean {
        val lock = getReportResource(type).lock()
        return !IconTracker.isFree(lock) && LimitManager.isLimitActive()
    }

    /**
     * The page name falls back to "" when there is no intent or it has no name. With no resource,
     * the spec carries only the page name and type. Otherwise it gets the preview as title, the id
     * as key, the unlock list, and target and tp fixed at "0".
     */
    fun buildTrackSpec(trackIntent: Intent?, type: Int = TYPE_SELECT): TrackSpec {
        val trackSpec = createSpec(trackIntent)
        val pageName = if (trackIntent == null) "" else trackIntent.getPageName() ?: ""
        trackSpec.pageName = pageName
        trackSpec.type = ResourceType.COOL_FONT.typeName
        val resource = getReportResource(type) ?: return trackSpec
        trackSpec.title = resource.preview
        trackSpec.key = resource.id
        trackSpec.unlockList = unlockList(resource)
        trackSpec.target = "0"
        trackSpec.tp = "0"

        return trackSpec
    }

    /**
     * Compares resources rather than card objects, so a rebuilt card for the same resource still
     * matches.
     */
    fun getTryoutPreviewText(): String? {
        val selectItem = _selectItem.value
        val quiteItem = _clickQuoteItem.value
        if (quiteItem != null && quiteItem.first is ZalleRioFeedItem && selectItem is ZalleRioFeedItem && (quiteItem.first as ZalleRioFeedItem).resource == selectItem.resource) {
            return quiteItem.second
        }
        return null
    }

    /**
     * The unlock type is set only when isLimitLock holds, and is left as the spec has it
     * otherwise.
     */
    fun reportUnlockClick(trackIntent: Intent?) {
        trackIntent ?: return
        val trackSpec = buildTrackSpec(trackIntent)
        if (isLimitLock()) {
            trackSpec.setUnlockType(UnlockType.CA.typeName)
        }
        IconTracker.trackUnlockClick(trackIntent, trackSpec)
    }

    fun reportUnlocked(trackIntent: Intent?) {
        trackIntent ?: return

        val trackSpec = buildTrackSpec(trackIntent)
        val lock = getReportResource().lock()
        trackSpec.addLockInfo(lock, isLimitLock())
        IconTracker.trackUnlocked(trackIntent, trackSpec)
    }

    /**
     * Reports only free locks, and lock info is added with the limit flag false.
     */
    fun reportUnlockedForFree(trackIntent: Intent?) {
        val lock = getReportResource().lock()
        trackIntent ?: return
        if (IconTracker.isFree(lock)) {
            val trackSpec = buildTrackSpec(trackIntent)
            trackSpec.addLockInfo(lock, false)
            IconTracker.trackUnlocked(trackIntent, trackSpec)
        }
    }
}
