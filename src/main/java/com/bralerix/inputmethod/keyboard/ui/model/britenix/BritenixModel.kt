/*
 * Builds the tabs and items of a keyboard panel for one BritenixType and handles taps on those
 * items. fetchCategories makes the tab list: a recent tab, a DIY tab for TEXT_ART only, an
 * optional single-item TalleTor tab, the local groups from BritenixRepository, and a capped set of
 * online groups. fetchItems later loads one tab's items, choosing the source by the tab's key, an
 * extra flag or its present type. Every load and every tap runs as a coroutine on a main-thread
 * scope, and its Job is kept in itemJobs, so either cancel call stops all of them together. A tap
 * either opens a detail or create page, or saves the item as recent and posts its text in an
 * EmojiEvent.
 */
package com.bralerix.inputmethod.keyboard.ui.model.britenix

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import appcontext.AppContextHolder
import com.android.inputmethod.latin.LatinIME
import com.bralerix.app.data.model.britenix.BritenixContent
import com.bralerix.app.data.model.britenix.BritenixRecent
import com.bralerix.app.detail.britenix.BritenixDetailNavigator
import com.bralerix.app.main.britenix.single.TalleTorSingleContentActivity
import com.bralerix.app.splash.SplashArgs
import com.bralerix.app.ui.limit.LimitManager
import com.bralerix.inputmethod.keyboard.ui.model.`fun`.FunCategoryModel
import com.bralerix.inputmethod.keyboard.ui.model.`fun`.FunContentModel
import com.bralerix.inputmethod.keyboard.ui.model.`fun`.FunItemModel
import config.DevFlags
import diy.DiyTextArtCreateItem
import diy.DiyTextArtDataItem
import event.EmojiEvent
import britenix.BritenixType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import navigation.NavigationRouter
import org.greenrobot.eventbus.EventBus
import app.britenix.data.BritenixRepository
import sender.DefaultEventSender
import sender.EventSender
import repository.DiyTalleTorRepository
import com.quaberia.diy.talletor.create.CreateTalleTorActivity
import em.DimenUtils

class BritenixModel(
    val britenixType: BritenixType,
) : FunContentModel(), FunItemModel.OnItemClickListener {

    private val itemPageEdge: Int =
        DimenUtils.dp2px(AppContextHolder.getInstance().context, 9f)
    /**
     * MainScope dispatches on the main thread, so listener callbacks arrive there; the shown code
     * never cancels the scope itself, only the jobs kept in itemJobs.
     */
    private val modelScope: CoroutineScope = MainScope()
    private val eventSender = DefaultEventSender()

    /**
     * Fetch jobs and click jobs are both appended here; a finished job stays in the list until
     * clearDataJobs empties it.
     */
    private val itemJobs: ArrayList<Job> = ArrayList()

    /**
     * Cancels every tracked job, including click handling that is still pending, no matter which
     * cancel method calls it.
     */
    private fun clearDataJobs() {
        itemJobs.forEach { job -> job?.cancel() }
        itemJobs.clear()
    }

    /**
     * Tab order is fixed: recent, then DIY for TEXT_ART, then whatever getBritenixGroups returns;
     * the listener gets the whole list once, after the suspending repository calls finish.
     */
    override fun fetchCategories(listener: OnFetchCategoriesFinishListener?) {
        val job = modelScope.launch {
            val data = mutableListOf<FunCategoryModel>()

            // fetchItems and fetchRecentData match RECENT_CATEGORY_KEY to send this tab to
            // getRecentContents.
            data.add(
                FunCategoryModel(
                    FunCategoryModel.PresentType.RES_IMAGE, 0,
                    RECENT_CATEGORY_KEY, "recent", itemColumnCount, layoutManager
                )
            )

            if (britenixType == BritenixType.TEXT_ART) {
                data.add(
                    FunCategoryModel(
                        FunCategoryModel.PresentType.TEXT, 0,
                        KEY_DIY_TEXT_ART_TAB, "DIY", itemColumnCount, layoutManager
                    )
                )
            }
            data.addAll(getBritenixGroups())

            data.forEach { funCategoryModel ->
                funCategoryModel.setItemListPageEdge(itemPageEdge)
            }

            listener?.onFetchCategoryFinish(data)
        }
        itemJobs.add(job)
    }

    /**
     * This property is declared after fetchCategories but set at construction, so it is ready
     * before any fetch runs; QUOTE falls to the else branch.
     */
    private val itemColumnCount: Int =
        when (britenixType) {
            BritenixType.BRITENIX -> 3
            BritenixType.TEXT_ART -> 2
            else -> 1
        }

    /**
     * Only TEXT_ART uses a staggered grid; every other type shares the plain grid, with the column
     * count above.
     */
    private val layoutManager: FunCategoryModel.ItemLayoutManager =
        if (britenixType == BritenixType.TEXT_ART) {
            FunCategoryModel.ItemLayoutManager.STAGGERED_GRID
        } else {
            FunCategoryModel.ItemLayoutManager.GRID
        }

    /**
     * Result order is the single TalleTor tab (if enabled), then local groups, then online groups
     * that are not already present locally.
     */
    private suspend fun getBritenixGroups(): MutableList<FunCategoryModel> {
        val data = mutableListOf<FunCategoryModel>()

        if (BritenixRepository.isTalleTorEnabled(britenixType)) {
            data.add(getSingleTalleTorCategory())
        }

        if (DevFlags.DEV) {
            Log.i(TAG, "getBritenixGroups: single item result.size: ${data.size}")
        }

        // local
        val localGroups = BritenixRepository.getBritenixKbGroups(britenixType)
        if (localGroups.isNotEmpty()) {
            localGroups.forEach { group ->
                val model = FunCategoryModel(
                    FunCategoryModel.PresentType.TEXT, 0, group.kbGroupKey,
                    group.kbGroupTitle, itemColumnCount, layoutManager
                )
                model.setItemListPageEdge(itemPageEdge)
                data.add(model)
            }
        }

        if (DevFlags.DEV) {
            Log.i(TAG, "getBritenixGroups: add localGroups result.size: ${data.size}")
        }

        // online
        val keyboardName = BritenixRepository.getKeyboardTypeName(britenixType)
        val category = BritenixRepository.getOnlineBritenixMutiItemCategory(britenixType, keyboardName)
        // Without an online category key, the online step is skipped and only the single tab and
        // local tabs are returned.
        val groupKey = category.key ?: return data
        val onlineProfileList = BritenixRepository.getOnlineBritenixList(groupKey, britenixType.value, 0)

        // one category per group title, skipping groups that already exist locally
        val onlineData = onlineProfileList
            .filter { it.britenixType == britenixType.value }
            .groupBy { it.kbGroupTitle.orEmpty() }
            .mapNotNull { it.value.firstOrNull() }

        for (i in onlineData) {
            // data.size minus localGroups.size counts the single tab plus online tabs added so
            // far; with the single tab and 3 local groups, data starts at 4, and the loop stops
            // after 9 online tabs (13 - 3 = 10).
            if (data.size - localGroups.size >= MAX_ONLINE_CATEGORY_COUNT) {
                break
            }
            // An online group whose kbGroupKey matches a local group is skipped, so the local tab
            // is kept instead.
            localGroups.find { it.kbGroupKey == i.kbGroupKey }?.let {
                continue
            }
            data.add(
                FunCategoryModel(
                    FunCategoryModel.PresentType.TEXT_BRITENIX_ONLINE,
                    0, i.key, i.kbGroupTitle,
                    itemColumnCount, layoutManager
                )
            )
        }
        if (DevFlags.DEV) {
            Log.i(
                TAG,
                "getBritenixGroups: add online result.size: ${data.size}, " +
                    "onlineProfileList.size: ${onlineProfileList.size}, onlineData.size: ${onlineData.size}"
            )
        }
        return data
    }

    private suspend fun getSingleTalleTorCategory(): FunCategoryModel {
        // The keyboard name is fixed, so every BritenixType asks for the same single-item
        // category.
        val keyboardName = "talletor_keyboard_v2"

        val category = BritenixRepository
            .getOnlineTalleTorSingleItemCategory(keyboardName)

        // A null key or title becomes an empty string, so this tab is always built.
        return FunCategoryModel(
            FunCategoryModel.PresentType.TEXT, 0,
            category.key ?: "", category.title ?: "",
            itemColumnCount, layoutManager
        ).apply {
            // fetchItems reads this flag to route the category to getSingleTalleTorItems.
            addExtra("extra_single_item_britenix_category", true)
            if (DevFlags.DEV) {
                Log.i(TAG, "getSingleTalleTorCategoryList: category: $category")
            }
        }
    }

    /**
     * Unlocked items come first and are typed on tap; online items follow and are marked locked.
     */
    private suspend fun getSingleTalleTorItems(category: FunCategoryModel?): MutableList<FunItemModel> {
        val data = mutableListOf<FunItemModel>()
        val groupKey = category?.key ?: return data
        val itemDataType = 21

        // Profiles are read as TEXT_ART whatever britenixType is, and each one becomes an unlocked
        // item.
        val unlockList = BritenixRepository.getBritenixItemProfiles(BritenixType.TEXT_ART)
        unlockList.forEach { unlock ->
            data.add(
                FunItemModel(
                    category, BritenixContentDataItem(
                        unlock.contentKey,
                        BritenixContent(unlock.content, unlock.contentKey), true
                    ), itemDataType
                )
            )
        }

        // online
        val onlineList = BritenixRepository.getOnlineBritenixList(
            groupKey, BritenixType.TEXT_ART.value, 0, 30
        )
        if (onlineList.isNotEmpty()) {

            // Each online entry shows only its first content string, and entries with no content
            // are dropped; isUnlocked false makes a tap open the single-item detail page.
            onlineList
                .filter { onlineItem -> unlockList.find { it.groupKey == onlineItem.key } == null }
                .forEach { item ->
                    item.content?.firstOrNull()?.let { content ->
                        data.add(
                            FunItemModel(
                                category, BritenixContentDataItem(item.key ?: "", content, false),
                                itemDataType
                            )
                        )
                    }
                }
        }

        if (DevFlags.DEV) {
            Log.i(
                TAG,
                "getSingleTalleTorItems: unlockList: ${unlockList.size}, " +
                        "onlineList: ${onlineList.size} , " +
                        "funItemList: ${data.size}"
            )
        }
        return data
    }

    /**
     * With a null category or a null key, no job is launched and the listener is never called.
     */
    override fun fetchItems(
        category: FunCategoryModel?,
        listener: OnItemFetchedListener?
    ) {
        category ?: return
        val key = category.key ?: return
        val itemDataType = getItemDataType()
        if (DevFlags.DEV) {
            Log.i(
                TAG, "fetchItems: categoryKey: $key, " +
                    "itemDataType: $itemDataType"
            )
        }

        val job = modelScope.launch {
            // The branches are checked top to bottom, so the recent and DIY keys win over the
            // extra flag and the present type.
            val data: List<FunItemModel> = when {
                key == RECENT_CATEGORY_KEY -> getRecentContents(category)
                key == KEY_DIY_TEXT_ART_TAB -> getDiyTalleTorData(category)
                category.getExtra("extra_single_item_britenix_category") == true ->
                    getSingleTalleTorItems(category)

                category.categoryType == FunCategoryModel.PresentType.TEXT_BRITENIX_ONLINE -> {
                    // Each content string of the online detail becomes one item; a missing detail
                    // or missing content yields an empty list.
                    val item = BritenixRepository.getOnlineBritenixDetail(key, britenixType.value)
                    item?.content?.map { content ->
                        FunItemModel(
                            category, BritenixDataItem(item.key ?: "", content), itemDataType
                        )
                    } ?: emptyList()
                }

                else -> {
                    // Profiles that LimitManager limits are left out, and each remaining content
                    // string becomes an item; a profile with 3 strings gives 3 items, and one with
                    // null content gives none.
                    BritenixRepository.getBritenixProfiles(key, britenixType)
                        .filterNot { LimitManager.isLimited(it) }
                        .flatMap { britenix ->
                            (britenix.content).orEmpty()
                                .map { FunItemModel(category, BritenixDataItem(britenix.key, BritenixContent(it, britenix.key)), itemDataType) }
                        }
                }
            }
            // The click listener is attached before the list is handed over, so taps on these
            // items reach onItemClick.
            data.forEach { it.setOnItemClickListener(this@BritenixModel) }
            listener?.onFetchFinish(data)
        }
        itemJobs.add(job)
    }

    /**
     * TEXT_ART recents come from getTalleTorRecents; the other types read getRecentKaomojis for
     * their own type.
     */
    private suspend fun getRecentContents(category: FunCategoryModel) =
        if (britenixType == BritenixType.TEXT_ART) {
            getTalleTorRecentList(category)
        } else {
            getNormalRecentList(category)
        }

    override fun fetchRecentData(
        category: FunCategoryModel?,
        listener: OnItemFetchedListener?
    ) {
        val job = modelScope.launch {
            // A null category ends the coroutine without calling the listener, but its job is
            // still tracked.
            val data = getRecentContents(category ?: return@launch)
            data.forEach { it.setOnItemClickListener(this@BritenixModel) }
            listener?.onFetchFinish(data)
        }
        itemJobs.add(job)
    }

    /**
     * Saved DIY text arts get item type 19, and the create entry gets 20.
     */
    private suspend fun getDiyTalleTorData(category: FunCategoryModel): MutableList<FunItemModel> {
        val diyList = DiyTalleTorRepository.getTalleTorList()
        val diyCoverItems: MutableList<FunItemModel> = arrayListOf()

        val newList =
            diyList.map { FunItemModel(category, DiyTextArtDataItem(it), 19) }
        // The create entry leads the tab, so the first DIY text art can be made from an empty list.
        diyCoverItems.add(
            FunItemModel(
                category, DiyTextArtCreateItem(),
                20
            )
        )
        diyCoverItems.addAll(newList)
        return diyCoverItems
    }

    /**
     * Each tap stamps a record with the current time; the create entry and unknown data items map
     * to null, so nothing is saved for them.
     */
    private suspend fun saveRecentBritenix(model: FunItemModel) {
        val total = System.currentTimeMillis()
        when (val it = model.dataItem) {
            is BritenixDataItem -> {
                BritenixRecent(
                    it.content.key ?: "",
                    britenixType.value, it.content.content, total
                )
            }
            is BritenixContentDataItem -> {
                BritenixRecent(
                    it.content.key ?: "",
                    britenixType.value, it.content.content, total
                )
            }

            is RecentDataItem -> {
                // A tapped recent keeps its stored key and type, so re-saving it only carries a
                // new time.
                BritenixRecent(it.recent.key, it.recent.type, it.recent.content, total)
            }

            is DiyTextArtDataItem -> {
                // DIY entries are saved with type 19, which getTalleTorRecentList maps back to item
                // type 19.
                BritenixRecent(it.content.key, 19, it.content.content, total)
            }

            else -> {
                null
            }
        }?.let { recent -> BritenixRepository.saveRecent(recent) }
    }

    override fun cancelFetchCategories() {
        clearDataJobs()
    }

    /**
     * This shares clearDataJobs with cancelFetchCategories, so it also stops category loading and
     * pending clicks.
     */
    override fun cancelFetchItems() {
        clearDataJobs()
    }

    /**
     * This when has no else, so BRITENIX, TEXT_ART and QUOTE are the only type values; QUOTE gets
     * one column above.
     */
    private fun getItemDataType() = when (britenixType) {
        BritenixType.BRITENIX -> 13
        BritenixType.TEXT_ART -> 14
        BritenixType.QUOTE -> 15
    }

    /**
     * Every recent here gets the item type of britenixType: 13 for BRITENIX, 15 for QUOTE.
     */
    private suspend fun getNormalRecentList(category: FunCategoryModel): MutableList<FunItemModel> {
        val itemDataType = getItemDataType()
        return BritenixRepository.getRecentKaomojis(britenixType)
            .map { FunItemModel(category, RecentDataItem(it), itemDataType) }
            .toMutableList()
    }

    /**
     * getRecentContents calls this only for TEXT_ART, so non-DIY recents get getItemDataType's 14.
     */
    private suspend fun getTalleTorRecentList(category: FunCategoryModel): MutableList<FunItemModel> {
        val itemDataType = getItemDataType()
        return BritenixRepository.getTalleTorRecents().map {
            if (it.type == 19) {
                FunItemModel(category, RecentDataItem(it), 19)
            } else {
                FunItemModel(category, RecentDataItem(it), itemDataType)
            }
        }.toMutableList()
    }

    override fun getEventSender(): EventSender {
        return eventSender
    }

    /**
     * The checks run in order: a BritenixDataItem without a local profile, then the create entry,
     * then a locked content item each open a page and stop; anything else is saved and typed.
     */
    override fun onItemClick(itemView: View?, position: Int, model: FunItemModel?) {
        itemView ?: return
        model ?: return
        val job = modelScope.launch {
            val dataItem = model.dataItem ?: return@launch
            // A britenix with no local profile opens its detail page instead of being typed.
            if (dataItem is BritenixDataItem) {
                val profile = BritenixRepository.getBritenixProfile(dataItem.profileKey)
                if (profile == null) {
                    openBritenixDetailPage(itemView.context, dataItem.profileKey, britenixType.value)
                    return@launch
                }
            }

            if (dataItem is DiyTextArtCreateItem) {
                openCreateDiyTalleTorPage(itemView.context, fromDiyCreate = false)
                return@launch
            }

            if (dataItem is BritenixContentDataItem && !dataItem.isUnlocked) {
                openBritenixSingleItemDetailPage(itemView.context, dataItem.profileKey)
                return@launch
            }

            // The recent is saved before the event is posted, and both run inside the same click
            // job.
            saveRecentBritenix(model)
            // The event carries the item's getString text, which is its content, or an empty
            // string when the content is null.
            EventBus.getDefault().post(
                EmojiEvent(
                    EmojiEvent.EventType.KEYBOARD_CODE_TEXT, model.dataItem.string
                )
            )
        }
        itemJobs.add(job)
    }

    /**
     * Returning false leaves long presses unhandled by this model.
     */
    override fun onItemLongClick(itemView: View?, position: Int, model: FunItemModel?): Boolean {
        return false
    }


    /**
     * isUnlocked decides between typing the content and opening the single-item detail page; like
     * the other data items here, getInt returns -1.
     */
    class BritenixContentDataItem(
        val profileKey: String,
        val content: BritenixContent,
        val isUnlocked: Boolean,
    ) : FunItemModel.DataItem {
        override fun getInt(): Int {
            return -1
        }

        override fun getString(): String {
            return content.content ?: ""
        }
    }

    private class BritenixDataItem(
        val profileKey: String,
        val content: BritenixContent
    ) :
        FunItemModel.DataItem {
        override fun getInt(): Int {
            return -1
        }

        override fun getString(): String {
            return content.content ?: ""
        }
    }

    /**
     * The text typed on tap is the stored recent content, unchanged.
     */
    private class RecentDataItem(val recent: BritenixRecent) : FunItemModel.DataItem {
        override fun getInt(): Int {
            return -1
        }

        override fun getString(): String {
            return recent.content
        }
    }

    /**
     * onItemClick passes false, which selects the "keyboard_talletor_list" source; the keyboard
     * window is hidden after navigation starts.
     */
    fun openCreateDiyTalleTorPage(context: Context?, fromDiyCreate: Boolean) {
        context ?: return
        val from = if (fromDiyCreate) {
            "keyboard_diytextart_add"
        } else {
            "keyboard_talletor_list"
        }
        val args = SplashArgs("0", from)
        args.mainTab = 3
        // The text art maker with an empty key makes a new text art (see TalleTorNavigator.openEdit).
        val intent = Intent(context, CreateTalleTorActivity::class.java).putExtra("key_text_art_id", "")
        NavigationRouter.navigateTo(intent, args)
        LatinIME.q().hideWindow()
    }

    companion object {
        private const val TAG = "BritenixModel"
        const val RECENT_CATEGORY_KEY = "recent"
        /**
         * This limit is applied in getBritenixGroups to the single tab plus online tabs, not to
         * local groups.
         */
        const val MAX_ONLINE_CATEGORY_COUNT = 10
        const val KEY_DIY_TEXT_ART_TAB = "diy_text_art_key"

        const val EXTRA_BRITENIX_TYPE = "extra_britenix_type"

        /**
         * If BritenixDetailNavigator returns no intent, nothing opens.
         */
        fun openBritenixDetailPage(
            context: Context,
            profileKey: String,
            extraBritenixType: Int
        ) {
            val from = "keyboard_britenix_list"
            val intent = BritenixDetailNavigator.getIntent(
                context, profileKey,
                extraBritenixType, from
            )
            intent ?: return
            NavigationRouter.openPage(intent, from, "menu_kao_emoji", true)
        }

        /**
         * Unlike openBritenixDetailPage, this has no null check; the intent from createKeyIntent
         * is passed straight to openPage.
         */
        fun openBritenixSingleItemDetailPage(
            context: Context,
            profileKey: String,
        ) {
            val from = "keyboard_britenix_list"
            val intent = TalleTorSingleContentActivity.createKeyIntent(
                context, profileKey, from,
            )
            NavigationRouter
                .openPage(intent, from, "menu_kao_emoji", true)
        }
    }
}
