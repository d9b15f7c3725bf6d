/*
 * Loads a paged list of category rows from BritenixRepository and publishes it as LiveData, with
 * empty feed-ad slots added between categories for non-subscribers. attach sets the type, key and
 * name, and must come first; fetchBritenixPageList then picks the first-page or next-page load
 * from pageOffset. Each new page goes through wrapperViewData, which joins it to the list already
 * shown. Ad requests for slots are queued so only one is exposed at a time. Unlock, delete and
 * limit checks swap single items for locked or unlocked copies inside their category rows, and the
 * report methods send tracking events built from the intent.
 */
package com.bralerix.app.main.britenix.list

import ad.FeedAdManager
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import appcontext.AppContextHolder
import com.bralerix.app.data.model.britenix.BritenixProfile
import com.bralerix.app.data.model.common.LoadingItem
import com.bralerix.app.data.model.limit.LimitLockedData
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.limit.LimitManager
import com.bralerix.app.ui.subscribe.SubscribeManager
import event.EmojiEvent
import britenix.BritenixPageCategory
import britenix.BritenixType
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import app.britenix.data.BritenixRepository
import app.track.ZalleRioTracker
import app.track.PageNames
import app.track.TrackSpecUtils
import app.core.log.dpToPxInt
import app.core.log.getScreenHeight
import java.util.LinkedList

class BritenixCategoryViewModel : ViewModel() {

    /**
     * 0 means the first page is still to load, a positive value is the next offset from the
     * repository, and -1 means no more pages.
     */
    private var pageOffset = 0

    private val _britenixList = MutableLiveData<List<BritenixListItem>>()
    val britenixList: LiveData<List<BritenixListItem>> = _britenixList

    /**
     * Set only while fetchMore has a LoadingItem footer in the list, so page requests cannot
     * overlap.
     */
    private var isLoading = false

    /**
     * Positions waiting for an ad, in request order; pendingFeedAd holds the one in progress, and
     * null means none is running.
     */
    private val pendingFeedAdList = LinkedList<Int>()
    private val _pendingFeedAd = MutableLiveData<Int?>()
    val pendingFeedAd: LiveData<Int?> = _pendingFeedAd

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _error = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = _error

    //信息流广告间隔，由屏幕高度计算
    private val feedAdInterval: Int by lazy {
        val context: Context = AppContextHolder.getInstance().context
        // Number of 65dp rows that fit on the screen. For example, a 2340px-tall screen at density
        // 3 (195px per row) gives 12. Never fewer than 10 rows.
        val height: Int = context.getScreenHeight() / 65.dpToPxInt()
        maxOf(10, height)
    }

    private fun fetchInitial() {
        viewModelScope.launch {
            _loading.value = true
            _error.value = false

            // With no key from attach, the key is built from the type. An unknown type value falls
            // back to BRITENIX.
            if (categoryKey.isEmpty()) {
                val type = BritenixType.fromValue(britenixType) ?: BritenixType.BRITENIX
                val name = when (type) {
                    BritenixType.BRITENIX -> "britenix"
                    BritenixType.TEXT_ART -> "talletor"
                    BritenixType.QUOTE -> "quote"
                }
                categoryKey = BritenixPageCategory(type, name, "britenix_v2").key ?: ""
            }
            // The repository returns the offset for the next page together with that page's
            // categories.
            val (offset, list) = BritenixRepository.getBritenixCategoryList(categoryKey, britenixType, pageOffset)
            _loading.value = false
            // On an empty result pageOffset stays 0, so the next fetchBritenixPageList retries the
            // first page.
            if (list.isEmpty()) {
                _error.value = true
            } else {
                pageOffset = offset
                _britenixList.value = wrapperViewData(list, britenixType)
            }

        }
    }

    /**
     * Appends LoadingItem as a footer before the request; wrapperViewData filters it back out when
     * it merges the page.
     */
    private fun fetchMore() {
        if (isLoading) return
        val oldList = _britenixList.value
        if (oldList.isNullOrEmpty()) return

        viewModelScope.launch {
            _britenixList.value?.let {
                isLoading = true
                _britenixList.value = it + LoadingItem
            }
            val (offset, list) = BritenixRepository.getBritenixCategoryList(categoryKey, britenixType, pageOffset)
            // An empty page sets pageOffset to -1, so fetchBritenixPageList matches neither branch
            // and paging stops for good.
            pageOffset = if (list.isEmpty()) -1 else offset
            // An empty page still republishes the old list, now without the footer.
            _britenixList.value = wrapperViewData(list, britenixType)
            isLoading = false
        }
    }

    /**
     * pollFirst gives null on an empty queue, which lets the next requestFeedAd start at once.
     */
    private fun pollStartFeedAdRequest() {
        _pendingFeedAd.value = pendingFeedAdList.pollFirst()
    }

    /**
     * Duplicate positions are ignored and a new request starts only if none is in progress. For
     * example, requesting 5 and then 12 exposes 5, and 12 waits for completeFeedAdRequest(5, …).
     */
    fun requestFeedAd(position: Int) {
        if (SubscribeManager.isSubscribed()) return
        if (!pendingFeedAdList.contains(position)) pendingFeedAdList.offerLast(position)
        if (_pendingFeedAd.value == null && pendingFeedAdList.isNotEmpty()) pollStartFeedAdRequest()
    }


    /**
     * Places the loader's ad at position only if one is loaded and the position is inside the
     * list. It then moves on to the next queued position, but returns before that when the list is
     * null.
     */
    fun completeFeedAdRequest(position: Int, orderId: Int) {
        val oldList = _britenixList.value ?: return
        if (position >= 0 && position < oldList.size) {
            FeedAdManager.getAdLoader(orderId).getLoadedAd()?.let {
                val newList = oldList.toMutableList()
                newList[position] = FeedAdViewItem(it)
                _britenixList.value = newList
            }
        }
        pollStartFeedAdRequest()
    }

    fun refreshFeedAdList() {
        SubscribeManager.isSubscribed()
    }


    private var caegoryName: String? = null
    private var categoryKey = ""
    /**
     * Starts from the TrackSpec carried by the intent, or a fresh one. The page name uses
     * caegoryName when set, else the item's type name, and "cnt" sends unlockedResCount as text.
     */
    private fun buildBritenixParams(intent: Intent?, item: BritenixViewItem): TrackSpec {
        val trackSpec = intent?.let { TrackSpecUtils.getTrackSpec(it) } ?: TrackSpec()
        trackSpec.pageName = PageNames.coolFontsPageName(caegoryName ?: BritenixType.getTypeName(item.getBritenixType()))
        trackSpec.setType(BritenixType.getTypeName(item.getBritenixType()))
        trackSpec.setTitle(item.title ?: "")
        trackSpec.setKey(item.key ?: "")
        trackSpec.putExtra("cnt", "$unlockedResCount")
        trackSpec.setUnlockList(TrackSpecUtils.toUnlockList(item.lock))
        return trackSpec
    }

    /**
     * This and the next three report methods send nothing when intent is null.
     */
    fun reportConfirmDelete(intent: Intent?, item: BritenixViewItem) {
        if (intent == null) return
        val trackSpec = buildBritenixParams(intent, item)
        ZalleRioTracker.confirmDeleteClick(trackSpec)
    }

    fun reportConfirmShow(intent: Intent?, item: BritenixViewItem) {
        if (intent == null) return
        val trackSpec = buildBritenixParams(intent, item)
        ZalleRioTracker.confirmDeleteShow(trackSpec)
    }

    fun reportDeleteClick(intent: Intent?, item: BritenixViewItem) {
        if (intent == null) return
        val trackSpec = buildBritenixParams(intent, item)
        ZalleRioTracker.zalleRioDeleteClick(trackSpec)
    }

    fun reportDownloadClick(intent: Intent?, item: BritenixViewItem) {
        if (intent == null) return
        val trackSpec = buildBritenixParams(intent, item)
        ZalleRioTracker.zalleRioDownloadClick(trackSpec)
    }

    fun unlock(item: BritenixViewItem) {
        viewModelScope.launch {
            updateItem(item, UnlockItemCopier)
        }
    }

    /**
     * Passed to updateItem as the copier, which writes the returned copy back into the category
     * row.
     */
    private object UnlockItemCopier : (BritenixViewItem) -> BritenixViewItem {
        override fun invoke(item: BritenixViewItem): BritenixViewItem = item.copy(unlocked = true)
    }

    private object LockItemCopier : (BritenixViewItem) -> BritenixViewItem {
        override fun invoke(item: BritenixViewItem): BritenixViewItem = item.copy(unlocked = false)
    }

    /**
     * When its key matches the item given to updateItem, its category replaces the item's before
     * the lookup.
     */
    var clickItem: BritenixViewItem? = null
    /**
     * Removes the stored profiles and the limit record, then recounts unlockedResCount before
     * marking the row locked. The event tells other listeners that this type's resources changed.
     */
    fun delete(item: BritenixViewItem) {
        viewModelScope.launch {
            BritenixRepository.removeItemProfile(item.profile)
            BritenixRepository.removeProfile(BritenixProfile(item.key, null))
            LimitManager.removeLimitedItem(item)
            unlockedResCount = BritenixRepository.getLimitedBritenixProfiles(britenixType).size
            updateItem(item, LockItemCopier)
            EventBus.getDefault().post(EmojiEvent(EmojiEvent.EventType.BRITENIX_RES_CHANGED, item.getBritenixType()))
        }
    }

    /**
     * 检查受限表情，将已解锁但已受限的表情恢复为锁定状态
     */
    fun recoverLimitedLock() {
        // Each match decrements unlockedResCount once. The category rows' inner lists are edited
        // in place, so only publishing the outer copy depends on itemChange.
        val profileMap: List<LimitLockedData> = LimitManager.getLimitLockedList()
        val oldList = _britenixList.value ?: return
        val oldNewList = oldList.toMutableList()
        var itemChange: BritenixViewItem? = null
        oldNewList.forEach {
            if (it is BritenixCategoryViewItem) {
                it.getList().forEachIndexed { index, oldItem ->
                    if (oldItem is BritenixViewItem && oldItem.unlocked && LimitManager.isLimited(BritenixType.getTypeName(britenixType), oldItem, profileMap)) {
                        itemChange = oldItem.copyNew()
                        itemChange?.unlocked = false
                        (it.getList() as MutableList<BritenixViewItem>)[index] = itemChange!!
                        unlockedResCount--
                    }
                }

            }
        }
        // Publishes only if at least one item was relocked.
        if (itemChange != null) {
            _britenixList.value = oldNewList
        }
    }

    /**
     * The count updates after the repository call, so reads made right after this call still see
     * the old value.
     */
    fun refreshUnlockedResCount() {
        viewModelScope.launch {
            unlockedResCount = BritenixRepository.getLimitedBritenixProfiles(britenixType).size
        }
    }

    /**
     * Number of limited profiles stored for britenixType; sent as "cnt" in tracking.
     */
    internal var unlockedResCount = 0
    internal var britenixType: Int = BritenixType.BRITENIX.value
    /**
     * Must be called before fetchBritenixPageList, because the type and key choose what is loaded.
     */
    fun attach(britenixType: Int, key: String, caegoryName: String?) {
        this.britenixType = britenixType
        this.categoryKey = key
        this.caegoryName = caegoryName
    }

    /**
     * Keeps only categories of the given type. If the last row already shown and the first new row
     * share a key, the new items join that row. For example, a list ending in A[a1,a2] plus a page
     * A[a3], B gives A[a1,a2,a3], B.
     */
    private fun wrapperViewData(list: List<BritenixCategoryViewItem>, britenixType: Int): List<BritenixListItem> {
        val oldList = _britenixList.value?.filter { it !is LoadingItem }?.toMutableList() ?: mutableListOf()

        val normalList = list.filter {
            it.getBritenixType() == britenixType
        }
        val lastPreRes = oldList.lastOrNull()
        val firstRes = normalList.firstOrNull()
        if (lastPreRes is BritenixCategoryViewItem && firstRes != null) {
            if (lastPreRes.key == firstRes.key) {
                (lastPreRes.getList() as MutableList<BritenixViewItem>).addAll(firstRes.getList())
                normalList.forEachIndexed { index, item ->
                    if (index > 0) {
                        oldList.add(item)
                    }
                }

                // Slots are reapplied over the whole list; existing FeedAdViewItem rows reset the
                // count, so earlier slots are not added again.
                return withFeedAdSlots(oldList)

            }
        }
        oldList.addAll(normalList)
        return withFeedAdSlots(oldList)
    }

    /**
     * Puts an empty feed-ad slot (filled through requestFeedAd) between two categories once
     * [feedAdInterval] content rows have passed since the previous slot. None for subscribers, and
     * none after the last category, which the next page may still extend.
     */
    private fun withFeedAdSlots(list: MutableList<BritenixListItem>): MutableList<BritenixListItem> {
        if (SubscribeManager.isSubscribed()) return list
        var rows = 0
        var i = 0
        // Stops before the last element, so the final category never gets a slot after it.
        while (i < list.size - 1) {
            when (val item = list[i]) {
                is FeedAdViewItem -> rows = 0
                is BritenixCategoryViewItem -> {
                    // Counts the content entries of every item in the row. With an interval of 12,
                    // rows of 5, 4 and 6 reach 15 at the third row, so a slot follows it.
                    rows += item.getList().sumOf { it.content.orEmpty().size }
                    // ++i moves onto the new slot, so the next line resets rows and the loop skips
                    // past it.
                    if (rows >= feedAdInterval && list[i + 1] !is FeedAdViewItem) list.add(++i, FeedAdViewItem(null))
                    if (list[i] is FeedAdViewItem) rows = 0
                }
            }
            i++
        }
        return list
    }

    /**
     * With pageOffset at -1 neither branch runs.
     */
    fun fetchBritenixPageList() {
        if (pageOffset > 0) {
            fetchMore()
        } else if (pageOffset == 0) {
            fetchInitial()
        }
    }

    /**
     * Looks first in the category named by item.category, falling back to clickItem's category
     * when the keys match. If that category exists, the method returns there, even when the item
     * is missing from it. Otherwise it searches every category and replaces each match, taking the
     * category from the list entry. The copier gets the passed item, not the list entry.
     */
    internal fun updateItem(item: BritenixViewItem, copier: (BritenixViewItem) -> BritenixViewItem) {
        val value = _britenixList.value
        val newList = (value ?: return).toMutableList()
        newList.let {
            if (clickItem?.key == item.key) item.category = clickItem?.category
            val categoryIndex = it.indexOfFirst { entry ->
                entry is BritenixCategoryViewItem && entry.key == item.category
            }
            if (categoryIndex >= 0) {
                val categoryEntry = it[categoryIndex]
                if (categoryEntry is BritenixCategoryViewItem) {
                    val itemIndex = categoryEntry.getList().indexOfFirst { it.key == item.key }
                    if (itemIndex >= 0) {
                        val newItem = copier.invoke(item)
                        (categoryEntry.getList() as MutableList<BritenixViewItem>)[itemIndex] = newItem
                        _britenixList.value = newList
                    }
                }
                return
            }
            it.forEach { categoryEntry ->
                if (categoryEntry is BritenixCategoryViewItem) {

                    val i = categoryEntry.getList().indexOfFirst { it.key == item.key }
                    if (i >= 0) {
                        item.category = categoryEntry.getList()[i].category
                        val newItem = copier.invoke(item)
                        (categoryEntry.getList() as MutableList<BritenixViewItem>)[i] = newItem
                        _britenixList.value = newList
                    }
                }
            }
        }
    }

}
