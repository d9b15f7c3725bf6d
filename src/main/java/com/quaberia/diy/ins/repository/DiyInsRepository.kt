/*
 * Holds the user's DIY profile choices for avatar, bio and highlight in one process-wide object,
 * each with an unlocked list kept in most-recent-first order and a selected item, all stored in a
 * DiyInsData instance. The select methods move an item to the front of its unlocked list, and the
 * setSelected methods record the choice. The resolve methods read that choice back, limited to
 * unlocked items unless SubscribeManager reports a subscription. Bio and highlight lists are
 * fetched through PageRepository and cached until clear() resets them along with the stored data.
 * Registered observers hear of changes only when notifyObservers is called.
 */
package com.quaberia.diy.ins.repository

import android.os.Build
import androidx.annotation.MainThread
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import appcontext.AppContextHolder
import com.google.gson.reflect.TypeToken
import com.quaberia.diy.ins.data.DiyInsAvatarItem
import com.quaberia.diy.ins.data.DiyInsData
import com.bralerix.app.data.model.common.Category
import com.bralerix.app.data.model.highlight.HighlightIconItem
import com.bralerix.app.data.model.highlight.HighlightItem
import com.bralerix.app.data.model.highlight.getAllItems
import com.bralerix.app.data.model.britenix.BritenixContent
import com.bralerix.app.ui.ins.bio.BioColors
import com.bralerix.app.ui.ins.bio.BioListItem
import com.bralerix.app.ui.ins.details.options.DetailOptionItem
import com.bralerix.app.ui.subscribe.SubscribeManager
import app.core.log.ConsumableEvent
import app.core.log.RawResourceReader
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import app.britenix.data.PageRepository
import json.JsonHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object DiyInsRepository {

    private const val shortDelayMs = 300L
    private const val longDelayMs = 250L
    /**
     * All unlocked lists, selections and highlight option maps live here; clear() empties it
     * through onClear.
     */
    private val diyData = DiyInsData()
    /**
     * Wrapping the flag in ConsumableEvent lets each emission be handled once even when an
     * observer subscribes again.
     */
    private val loadingState = MutableLiveData<ConsumableEvent<Boolean>>()
    val loadingLiveData: LiveData<ConsumableEvent<Boolean>> = loadingState
    /**
     * Reused by getBiosList until clear() sets it back to null.
     */
    private var biosCache: MutableList<BioListItem>? = null
    private var avatarListCache: Pair<Int, List<DiyInsAvatarItem>>? = null
    private var highlightListCache: Pair<Int, List<HighlightItem>>? = null

    val shortDelay: Long get() = shortDelayMs
    val longDelay: Long get() = longDelayMs
    val avatarUnlockedList: MutableList<DiyInsAvatarItem> get() = diyData.avatarUnList
    val selectedAvatar: DiyInsAvatarItem? get() = diyData.avatarSelectData
    val bioUnlockedList: MutableList<BioListItem> get() = diyData.biosUnList
    val selectedBio: BioListItem? get() = diyData.biosSelectData
    val highlightUnlockedList: MutableList<HighlightItem> get() = diyData.highUnList
    val selectedHighlight: HighlightItem? get() = diyData.highSelectData

    var selectedKey: String = ""

    /**
     * Marks the item unlocked and moves it to the head of the unlocked list, so firstOrNull in
     * resolveAvatar returns the latest pick. Only the first entry with the same key is removed
     * before the new instance goes in at index 0. Example: with keys [a, b, c], selecting b gives
     * [b, a, c], and selecting d gives [d, a, b, c].
     */
    fun selectAvatar(selectItem: DiyInsAvatarItem) {
        selectItem.unlock = true
        run {
            val iterator = diyData.avatarUnList.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (item.key == selectItem.key) {
                    iterator.remove()
                    // Leaving run stops the scan after the first match and skips straight to the
                    // insert below.
                    return@run
                }
            }
        }
        diyData.avatarUnList.add(0, selectItem)
    }

    /**
     * Same move-to-front rule as selectAvatar, but bios are matched on content.key.
     */
    fun selectBio(selectItem: BioListItem) {
        selectItem.unlock = true
        run {
            val iterator = diyData.biosUnList.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (item.content.key == selectItem.content.key) {
                    iterator.remove()
                    return@run
                }
            }
        }
        diyData.biosUnList.add(0, selectItem)
    }

    /**
     * Same move-to-front rule as selectAvatar, applied to highlights matched on key.
     */
    fun selectHighlight(selectItem: HighlightItem) {
        selectItem.unlock = true
        run {
            val iterator = diyData.highUnList.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (item.key == selectItem.key) {
                    iterator.remove()
                    return@run
                }
            }
        }
        diyData.highUnList.add(0, selectItem)
    }

    /**
     * Records an option chosen for a highlight under the highlight's key, with a null key filed
     * under the empty string. An option whose key is already present is not added twice, and the
     * list is put back so that a newly created list gets stored.
     */
    fun addHighlightOption(item: HighlightItem, childItem: DetailOptionItem) {
        diyData.highUnMap.apply {
            // If the stored value is not a MutableList, the safe cast yields null and a fresh list
            // replaces it.
            val list = get(item.key ?: "") as? MutableList<DetailOptionItem> ?: ArrayList()
            val findItem = list.find {
                it.key == childItem.key
            }
            if (findItem == null) {
                list.add(childItem)
            }
            put(item.key ?: "", list)
        }
    }

    /**
     * Only stores the choice and leaves the unlocked list untouched; passing null clears the
     * selection.
     */
    fun setSelectedAvatar(item: DiyInsAvatarItem?) {
        diyData.avatarSelectData = item
    }

    fun setSelectedBio(item: BioListItem?) {
        diyData.biosSelectData = item
    }

    fun setSelectedHighlight(item: HighlightItem?) {
        diyData.highSelectData = item
    }

    private val observers: ArrayList<ChangeObserver> = ArrayList<ChangeObserver>()

    /**
     * Lifecycle.addObserver must run on the main thread, which is why this method is marked for
     * it.
     */
    @MainThread
    fun addObserver(lifecycleOwner: LifecycleOwner, observer: ChangeObserver) {
        // Registering the same observer twice is ignored, so onChanged fires once per notify.
        if (observers.contains(observer)) return

        observers.add(observer)

        // Drop the observer again once its owner is destroyed
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                observers.remove(observer)
            }
        })
    }

    /**
     * Runs synchronously on the calling thread, in registration order.
     */
    fun notifyObservers() {
        observers.forEach {
            it.onChanged()
        }
    }

    interface ChangeObserver {
        fun onChanged()
    }

    // Without a subscription only items from the unlocked list can be returned
    fun resolveAvatar(): DiyInsAvatarItem? {
        // Subscribers get the stored selection as it is. Otherwise a stored selection counts only
        // if its key is still in the unlocked list, giving null if it is not. With no selection at
        // all, the most recently selected unlocked avatar is used.
        return if (SubscribeManager.isSubscribed()) {
            diyData.avatarSelectData
        } else if (diyData.avatarSelectData != null) {
            diyData.avatarUnList.find {
                it.key == diyData.avatarSelectData?.key
            }
        } else {
            diyData.avatarUnList.firstOrNull()
        }
    }

    /**
     * Same three-way rule as resolveAvatar, comparing bios by content.key.
     */
    fun resolveBio(): BioListItem? {
        return if (SubscribeManager.isSubscribed()) {
            diyData.biosSelectData
        } else if (diyData.biosSelectData != null) {
            diyData.biosUnList.find {
                it.content.key == diyData.biosSelectData?.content?.key
            }
        } else {
            diyData.biosUnList.firstOrNull()
        }
    }

    /**
     * Same three-way rule as resolveAvatar, comparing highlights by key.
     */
    fun resolveHighlight(): HighlightItem? {
        return if (SubscribeManager.isSubscribed()) {
            diyData.highSelectData
        } else if (diyData.highSelectData != null) {
            diyData.highUnList.find {
                it.key == diyData.highSelectData?.key
            }
        } else {
            diyData.highUnList.firstOrNull()
        }
    }

    /**
     * On a cache hit every item's select flag is cleared first, so the list comes back with
     * nothing selected. Otherwise the "bios" response is turned into items and cached.
     */
    suspend fun getBiosList(): List<BioListItem> {
        biosCache?.let { cache ->
            cache.forEach {
                it.select = false
            }
            return cache
        }

        // Only the first returned element is used; an empty response leaves the list empty, and
        // that empty list is still cached.
        val response = PageRepository.fetchKaomojis("bios")
        val data = response.getOrNull(0)

        val list = mutableListOf<BioListItem>()
        data?.britenixContent?.forEachIndexed { index, content ->
            val colors = BioColors.colors()
            // Colors cycle by index: if colors held 4 entries, the item at index 5 would get
            // colors[1].
            val color = colors[index % colors.size]
            list.add(BioListItem(content, color))
        }
        biosCache = list
        return list
    }

    /**
     * Builds a fallback bio locally. On API 26 (O) and above a differently styled text replaces
     * the plain one. Either way it uses the first BioColors color and an empty second content
     * field.
     */
    fun getDefaultBio(): BioListItem {
        var content =
            "Life is too short, don't waste reading my Instagram bio.\n\u261d\ufe0fError:Bio unavailable\n\ud83d\ude01My Bio is 98% Loaded.\n\ud83d\ude0dMy bio is stolen.\n\ud83e\uddd0 help me to find it.\n\ud83d\ude1cBio not available here."
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            content =
                "\ud835\udd43\ud835\udd5a\ud835\udd57\ud835\udd56 \ud835\udd5a\ud835\udd64 \ud835\udd65\ud835\udd60\ud835\udd60 \ud835\udd64\ud835\udd59\ud835\udd60\ud835\udd63\ud835\udd65, \ud835\udd55\ud835\udd60\ud835\udd5f\u2019\ud835\udd65 \ud835\udd68\ud835\udd52\ud835\udd64\ud835\udd65\ud835\udd56 \ud835\udd63\ud835\udd56\ud835\udd52\ud835\udd55\ud835\udd5a\ud835\udd5f\ud835\udd58 \ud835\udd5e\ud835\udd6a \ud835\udd40\ud835\udd5f\ud835\udd64\ud835\udd65\ud835\udd52\ud835\udd58\ud835\udd63\ud835\udd52\ud835\udd5e \ud835\udd53\ud835\udd5a\ud835\udd60.\n\u261d\ufe0f \ud835\udd3c\ud835\udd63\ud835\udd63\ud835\udd60\ud835\udd63: \ud835\udd39\ud835\udd5a\ud835\udd60 \ud835\udd66\ud835\udd5f\ud835\udd52\ud835\udd67\ud835\udd52\ud835\udd5a\ud835\udd5d\ud835\udd52\ud835\udd53\ud835\udd5d\ud835\udd56\n\ud83d\ude01 \ud835\udd44\ud835\udd6a \ud835\udd39\ud835\udd5a\ud835\udd60 \ud835\udd40\ud835\udd64 \ud835\udfe1\ud835\udfe0% \ud835\udd43\ud835\udd60\ud835\udd52\ud835\udd55\ud835\udd56\ud835\udd55.\n\ud83d\ude0d \ud835\udd44\ud835\udd6a \ud835\udd53\ud835\udd5a\ud835\udd60 \ud835\udd5a\ud835\udd64 \ud835\udd64\ud835\udd65\ud835\udd60\ud835\udd5d\ud835\udd56\ud835\udd5f.\n\ud83e\uddd0 \ud835\udd59\ud835\udd56\ud835\udd5d\ud835\udd61 \ud835\udd5e\ud835\udd56 \ud835\udd65\ud835\udd60 \ud835\udd57\ud835\udd5a\ud835\udd5f\ud835\udd55 \ud835\udd5a\ud835\udd65.\n\ud83d\ude1c \ud835\udd39\ud835\udd5a\ud835\udd60 \ud835\udd5f\ud835\udd60\ud835\udd65 \ud835\udd52\ud835\udd67\ud835\udd52\ud835\udd5a\ud835\udd5d\ud835\udd52\ud835\udd53\ud835\udd5d\ud835\udd56 \ud835\udd59\ud835\udd56\ud835\udd63\ud835\udd56."
        }
        val contentData = BritenixContent(content, "")
        return BioListItem(contentData, BioColors.colors().get(0))
    }

    /**
     * Reads a JSON array of icon names from a raw resource on the IO dispatcher and wraps each
     * name in a HighlightIconItem whose first two fields are null. Any read or parse failure, or a
     * JSON null, gives an empty list.
     */
    suspend fun getDefaultHighlightIcons(): List<HighlightIconItem> {
        return withContext(Dispatchers.IO) {
            try {
                val text = RawResourceReader.readRaw(AppContextHolder.get().context, R.raw.diy_ins_highlight_default)
                val userType = object : TypeToken<List<String>?>() {}.type
                val list = JsonHolder.gson().fromJson<List<String>?>(text, userType) ?: emptyList()
                val iconList = list.map { iconName -> HighlightIconItem(null, null, iconName) }
                return@withContext iconList
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            return@withContext emptyList()
        }
    }

    /**
     * Returns the key of the first section of the "highlight" page, or null when the page or its
     * sections are missing or empty.
     */
    private suspend fun getHighlightCategoryKey(): String? {
        return PageRepository.fetchPage("highlight", "highlight")
            ?.sections
            ?.map { Category.from(it) }
            ?.firstOrNull()
            ?.key
    }

    /**
     * Cached category key, fetched again while it is null or empty.
     */
    private var categoryKey: String? = null

    // Only the first page (offset 0) is served from and stored in the cache
    suspend fun getHighlightList(offset: Int): Pair<Int, List<HighlightItem>> {
        // Clearing select on the cached items means the cached page is returned with no item
        // selected.
        if (offset == 0) {
            highlightListCache?.let { cache ->
                cache.second.forEach {
                    it.select = false
                }
                return cache
            }
        }

        if (categoryKey.isNullOrEmpty()) {
            categoryKey = getHighlightCategoryKey()
        }

        val key = categoryKey ?: ""
        val list = mutableListOf<HighlightItem>()
        // Without a category key no request is made, and -1 signals that there are no further
        // pages.
        if (key.isEmpty()) {
            return Pair(-1, list)
        }

        val data = PageRepository.fetchHighlights(key, offset)
        val datas = data.getAllItems()
        // A page that comes back empty gives -1, which ends paging; otherwise the offset from the
        // response is passed on for the next call. Example: requesting offset 0 and getting
        // response offset 20 with items returns (20, items).
        val newOffset = if (datas.isEmpty()) -1 else data.offset
        val pairData = Pair(newOffset, datas)
        // The cache is filled only when the returned offset is 0, so the (20, items) result above
        // is not cached.
        if (newOffset == 0) {
            highlightListCache = pairData
        }
        return pairData
    }

    fun getHighlightOptions(item: HighlightItem): List<DetailOptionItem> {
        // Returns the options recorded by addHighlightOption, or a new empty list that is not
        // stored.
        return diyData.highUnMap[item.key ?: ""] ?: mutableListOf()
    }

    fun notifyLoading() {
        // Setting value directly must happen on the main thread.
        loadingState.value = ConsumableEvent(true)
    }

    fun clear() {
        // Resets all stored data, caches and the category key, so the next getBiosList and
        // getHighlightList calls fetch again; registered observers and loadingState are kept.
        diyData.onClear()
        biosCache = null
        avatarListCache = null
        highlightListCache = null
        categoryKey = null
        selectedKey = ""
    }

}
