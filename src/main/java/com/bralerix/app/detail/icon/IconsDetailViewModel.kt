/*
 * Backs an icon pack detail screen: it loads a pack's icons, decides which are unlocked, builds
 * the display list with one native ad slot, and publishes it through LiveData. A pack arrives in
 * one of two ways. One attach overload fetches it by key in parallel with the zalleRio list. The
 * other takes a ready ThemePackItem. Call an attach overload first, because onRetry and every
 * report method read the requestKey, packType and themePackItem it sets. The report methods turn
 * user actions into TrackSpec values that share type, title, key and tp rules, and pass them to
 * IconTracker.
 */
package com.bralerix.app.detail.icon

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import ads.NativeAdManager
import app.core.log.ConsumableEvent
import app.britenix.data.PageRepository
import app.britenix.data.WallpaperRepository
import app.track.IconTracker
import app.track.ResourceType
import app.track.createSpec
import app.track.fillTrackSpec
import app.track.fillTrackSpecWithCount
import app.track.toUnlockList
import app.util.AppListManager
import com.bralerix.app.data.model.cache.ZalleRioCacheManager
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.data.model.common.NativeAdItem
import com.bralerix.app.data.model.icon.AppInfo
import com.bralerix.app.data.model.icon.Icon
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.detail.icon.diy.data.DiyIconItem
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.zallerio.model.ZalleRioResouce
import com.bralerix.zallerio.model.DiyIconZalleRioItem
import com.bralerix.zallerio.model.toDiyIconZalleRioItemList
import extensions.getFrom
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class IconsDetailViewModel(application: Application) : AndroidViewModel(application) {
    var themePackItem: ThemePackItem? = null
    private var packType: String? = null
    private var requestKey: String = ""
    private var zalleRio: ZalleRioResouce? = null
    var refreshFlag = false

    private val _items = MutableLiveData<MutableList<Item>?>()
    val items: LiveData<MutableList<Item>?> = _items

    private val _refreshEvent = MutableLiveData<ConsumableEvent<Boolean>>()
    val refreshEvent: LiveData<ConsumableEvent<Boolean>> = _refreshEvent

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _error = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = _error

    private val _zalleRioItems = MutableLiveData<List<DiyIconZalleRioItem>?>()
    val zalleRioItems: LiveData<List<DiyIconZalleRioItem>?> = _zalleRioItems

    /**
     * Holds the number of unlocked icons from the last repository read; refreshUnlockedChange
     * compares against it to tell whether anything changed.
     */
    private var unlockedSize: Int = 0

    companion object {
        /**
         * The ad goes here only when the list holds more than two items; shorter lists get it
         * appended.
         */
        private const val AD_INDEX = 1
    }

    /**
     * This is the only place requestKey is set, and onRetry reloads with it.
     */
    fun attach(requestKey: String, zalleRio: ZalleRioResouce?, intent: Intent?, packType: String?) {
        this.requestKey = requestKey
        this.zalleRio = zalleRio
        this.packType = packType

        _loading.value = true
        loadWithKeyData(intent)
    }

    /**
     * This path never changes loading or error, so a failure here leaves no error state for the
     * UI.
     */
    fun attach(item: ThemePackItem, zalleRio: ZalleRioResouce?, intent: Intent?, packType: String?) {
        this.zalleRio = zalleRio
        this.packType = packType
        initThemePackItem(item, intent)
    }

    fun onRetry(intent: Intent?) {
        // Prevents a second load while one is running; loadWithKeyData clears loading on both of
        // its outcomes, so a retry after an error is accepted.
        if (_loading.value == true) return
        _error.value = false
        loadWithKeyData(intent)
    }

    /**
     * When subscribed, every DiyIconItem is unlocked in place and the first ad slot becomes an
     * empty NativeAdItem(null) rather than being removed, which keeps positions stable. Otherwise
     * the repository is consulted.
     */
    fun onSubscribeChange() {
        if (SubscribeManager.isSubscribed()) {
            val currentItems = _items.value ?: return
            currentItems.filterIsInstance<DiyIconItem>().forEach {
                if (!it.icon.unlocked) {
                    it.icon.unlocked = true
                }
            }
            val index = currentItems.indexOfFirst { it is NativeAdItem }
            if (index != -1) {
                currentItems[index] = NativeAdItem(null)
            }
            _items.value = currentItems
        } else {
            refreshUnlockedChange()
        }
    }

    /**
     * Detects changes only by count: with a stored size of 3, a result of 4 marks matches and
     * reposts the list, while a result of 3 emits a refresh event instead.
     */
    fun refreshUnlockedChange() {
        // Does nothing before the first list has been published.
        val currentItems = _items.value ?: return
        viewModelScope.launch {
            val list = WallpaperRepository.getUnlockedIcons()
            val isReSet = list.size != unlockedSize
            unlockedSize = list.size
            if (isReSet) {
                // Icons unlocked on another screen are marked here before the list is posted.
                currentItems.forEach { item ->
                    if (item is DiyIconItem && list.any { it.url == item.icon.url }) item.icon.unlocked = true
                }
                _items.value = currentItems
            } else {
                _refreshEvent.value = ConsumableEvent(true)
            }
        }
    }

    /**
     * The pack's lock is used, or Lock.DEFAULT when no pack or lock is set.
     */
    fun reportApplied(intent: Intent?, item: DiyIconItem) {
        if (intent != null) {
            val spec = buildIconParams(intent, item)
            IconTracker.reportApplied(
                intent, spec.fillTrackSpec(
                    themePackItem?.lock ?: Lock.DEFAULT,
                )
            )
        }
    }

    fun reportApplyClick(intent: Intent?, item: DiyIconItem) {
        if (intent != null) {
            val spec = buildIconParams(intent, item)
            IconTracker.reportApplyClick(
                intent, spec.fillTrackSpec(
                    themePackItem?.lock ?: Lock.DEFAULT,
                )
            )
        }
    }

    /**
     * This event has no single icon, so the overload without a target is used.
     */
    fun reportCfClick(intent: Intent?) {
        if (intent != null) {
            val item = buildIconParams(intent)
            IconTracker.reportCfClick(intent, item)
        }
    }

    fun reportEditClick(intent: Intent?, item: DiyIconItem) {
        if (intent != null) {
            val spec = buildIconParams(intent, item)
            IconTracker.reportEditClick(intent, spec)
        }
    }

    fun reportUnlockClick(intent: Intent?, item: DiyIconItem) {
        if (intent != null) {
            val spec = buildIconParams(intent, item)
            IconTracker.reportUnlockClick(intent, spec)
        }
    }

    /**
     * The target lists the applied icons, cnt is their count and unlock_cnt is the number of
     * unlocked icons.
     */
    fun reportApplied(intent: Intent?, unlockedIcons: List<DiyIconItem>, appliedIcons: List<DiyIconItem>) {
        if (intent != null) {
            val spec = buildIconsParams(intent, appliedIcons, unlockedIcons.size, appliedIcons.size)
            IconTracker.reportApplied(
                intent, spec.fillTrackSpecWithCount(
                    themePackItem?.lock ?: Lock.DEFAULT,
                    false,
                    unlockedIcons.size,
                )
            )
        }
    }

    /**
     * The target lists the unlocked icons, but cnt counts the icons still to be installed.
     */
    fun reportApplyClick(intent: Intent?, unlockedIcons: List<DiyIconItem>, toBeInstalledIcons: List<DiyIconItem>) {
        if (intent != null) {
            val spec = buildIconsParams(intent, unlockedIcons, unlockedIcons.size, toBeInstalledIcons.size)
            IconTracker.reportApplyClick(
                intent, spec.fillTrackSpecWithCount(
                    themePackItem?.lock ?: Lock.DEFAULT,
                    false,
                    unlockedIcons.size,
                )
            )
        }
    }

    /**
     * unlock_cnt is reported as 0 and cnt as the number of icons being unlocked.
     */
    fun reportUnlockClick(intent: Intent?, unlockingIcons: List<DiyIconItem>) {
        if (intent != null) {
            val spec = buildIconsParams(intent, unlockingIcons, 0, unlockingIcons.size)
            IconTracker.reportUnlockClick(intent, spec)
        }
    }

    /**
     * A super-theme packType reports type SUPERTHEM with an ICON subtype extra. tp is "0" when
     * opened from "icon_page", otherwise the pack title or "0". A missing pack gives title "" and
     * key "0".
     */
    private fun buildIconParams(intent: Intent?, item: DiyIconItem): TrackSpec {
        val spec = createSpec(intent)
            .apply {
                if (packType == ResourceType.SUPERTHEM.typeName) {
                    putExtra("subtype", ResourceType.ICON.typeName)
                    type = ResourceType.SUPERTHEM.typeName
                } else {
                    type = ResourceType.ICON.typeName
                }
                title = themePackItem?.title ?: ""
                key = themePackItem?.key ?: "0"
                tp = if (intent?.getFrom() == "icon_page") "0" else themePackItem?.title ?: "0"
                target = item.icon.title ?: ""
                unlockList = themePackItem?.lock.toUnlockList()
            }
        return spec
    }

    /**
     * Uses the same rules as the single-icon builder but sets no target.
     */
    private fun buildIconParams(intent: Intent?): TrackSpec {
        val spec = createSpec(intent)
            .apply {
                if (packType == ResourceType.SUPERTHEM.typeName) {
                    putExtra("subtype", ResourceType.ICON.typeName)
                    type = ResourceType.SUPERTHEM.typeName
                } else {
                    type = ResourceType.ICON.typeName
                }
                title = themePackItem?.title ?: ""
                key = themePackItem?.key ?: "0"
                tp = if (intent?.getFrom() == "icon_page") "0" else themePackItem?.title ?: "0"
                unlockList = themePackItem?.lock.toUnlockList()
            }
        return spec
    }

    /**
     * Also adds the two counts as string extras.
     */
    private fun buildIconsParams(intent: Intent?, items: List<DiyIconItem>, unlockedCnt: Int, cnt: Int): TrackSpec {
        val spec = createSpec(intent)
            .apply {
                if (packType == ResourceType.SUPERTHEM.typeName) {
                    putExtra("subtype", ResourceType.ICON.typeName)
                    type = ResourceType.SUPERTHEM.typeName
                } else {
                    type = ResourceType.ICON.typeName
                }
                title = themePackItem?.title ?: ""
                key = themePackItem?.key ?: "0"
                tp = if (intent?.getFrom() == "icon_page") "0" else themePackItem?.title ?: "0"
                target = buildIconsTarget(items) ?: ""
                unlockList = themePackItem?.lock.toUnlockList()
                putExtra("cnt", cnt.toString())
                putExtra("unlock_cnt", unlockedCnt.toString())
            }
        return spec
    }

    /**
     * Empty gives "", one item gives its title (possibly null, which the caller turns into ""),
     * and more are joined with "_". For example, titles a, null, c become "a_null_c".
     */
    private fun buildIconsTarget(items: List<DiyIconItem>): String? {
        return when {
            items.isEmpty() -> ""
            items.size == 1 -> items[0].icon.title
            else -> items.joinToString("_") { it.icon.title ?: "null" }
        }
    }

    /**
     * themePackItem is set before loading so the page-show report that follows can build its spec.
     * Every icon counts as unlocked when the lock type is 0 or the user is subscribed.
     */
    private suspend fun parseThemePackItem(item: ThemePackItem, intent: Intent?) {
        this.themePackItem = item
        val unlocked = item.lock?.type == 0 || SubscribeManager.isSubscribed()
        val icons = item.iconContent?.iconConfigs ?: emptyList<Icon>()
        loadIcons(icons, unlocked)
        reportIconPageShow(intent)

    }

    /**
     * The zalleRio list is discarded when the pack is missing or has an empty key; the error flag
     * is raised instead.
     */
    private fun loadWithKeyData(intent: Intent?) {
        _loading.value = true
        viewModelScope.launch {
            // 并行执行两个请求
            val themePackDeferred = async {
                PageRepository.getThemePack(requestKey)
            }
            val coolFontsDeferred = async {
                getZalleRioList()
            }

            val themePackItem = themePackDeferred.await()
            val zalleRioItems = coolFontsDeferred.await()

            if (themePackItem == null || themePackItem.key.isNullOrEmpty()) {
                _loading.value = false
                _error.value = true
                return@launch
            }

            // The icon list is published before the zalleRio list and before loading is cleared.
            parseThemePackItem(themePackItem, intent)

            _zalleRioItems.value = zalleRioItems
            _loading.value = false
        }
    }


    /**
     * The result always starts with a DiyIconZalleRioItem(null) entry. It then adds up to 30
     * entries from page 0 of the first cached category, using key "" when there is none.
     */
    private suspend fun getZalleRioList(): List<DiyIconZalleRioItem> {
        val zalleRioList = mutableListOf<DiyIconZalleRioItem>()
        zalleRioList.add(DiyIconZalleRioItem(null))
        try {
            val category = ZalleRioCacheManager.getAndUpdate().firstOrNull()
            val key = category?.key ?: ""
            val zalleRioItemList = PageRepository.getPage(key, 0, 30).toDiyIconZalleRioItemList()
            zalleRioList.addAll(zalleRioItemList)
        } catch (e: Throwable) {
            // on failure the list keeps only the entries added so far
        }
        // Selects the first entry whose resource mID equals zalleRio's. When zalleRio is null, any
        // entry with a null resource mID matches.
        var isCurIcoler = false
        for(item in zalleRioList) {
            if (zalleRio?.mID == item.resource?.mID) {
                item.setSelect(true)
                isCurIcoler = true
                break
            }
        }
        // With no match, zalleRio is added as a selected entry at index 1, right after the leading
        // entry.
        if (!isCurIcoler) {
            val localZalleRioItem = DiyIconZalleRioItem(zalleRio)
            localZalleRioItem.setSelect(true)
            zalleRioList.add(1, localZalleRioItem)
        }
        return zalleRioList
    }

    /**
     * Sets unlockedSize and each icon's unlocked flag before building the list, so
     * refreshUnlockedChange has a baseline.
     */
    private suspend fun loadIcons(icons: List<Icon>, hasUnLock: Boolean) {
        val unlockedList = WallpaperRepository.getUnlockedIcons()
        unlockedSize = unlockedList.size
        for (icon in icons) {
            // The flag is set on every icon, including ones dropped below for lacking an https
            // URL.
            icon.unlocked = hasUnLock || unlockedList.any {it.url == icon.url }
        }
        val appList: List<AppInfo> = AppListManager.getAppList(getApplication())

        // 具有下载地址的图片过滤，已安装图片插前面，未安装图片按原有顺序插后面
        val targetItems: MutableList<Item> = ArrayList<Item>()
        for (icon in icons) {
            if (icon.url?.startsWith("https") != true) {
                continue
            }
            // An icon counts as installed when its target equals the package name of an app in the
            // list.
            val appInfo = appList.firstOrNull { it.activityInfo.applicationInfo.packageName == icon.target }
            icon.appInfo = appInfo
            val item = DiyIconItem(icon)
            if (appInfo != null) {
                // Each installed icon is inserted at index 0, so installed icons end up in reverse
                // input order. For example, A(installed), B, C(installed), D becomes C, A, B, D.
                targetItems.add(0, item)
            } else {
                targetItems.add(item)
            }
        }
        // The ad item is added even for subscribers, holding null, so the list always has exactly
        // one ad slot.
        val ad = if (SubscribeManager.isSubscribed()) null else NativeAdManager.getAd()
        if (targetItems.size > AD_INDEX + 1) {
            // Continuing the example: the four items get the ad at index 1, giving C, ad, A, B, D.
            // With two items it would be appended as the third.
            targetItems.add(AD_INDEX, NativeAdItem(ad))
        } else {
            targetItems.add(NativeAdItem(ad))
        }
        _items.value = targetItems
    }

    /**
     * The page-show report runs right away, before the coroutine loads icons, unlike the key path,
     * which reports after loading.
     */
    private fun initThemePackItem(item: ThemePackItem, intent: Intent?) {
        themePackItem = item
        val unlocked =
            item.lock?.type == 0 || SubscribeManager.isSubscribed()
        // An exception in either step skips the zalleRio publish; if loadIcons had already
        // finished, its items stay published.
        viewModelScope.launch {
            try {
                val icons =
                    item.iconContent?.iconConfigs ?: emptyList<Icon>()
                loadIcons(icons, unlocked)
                val zalleRioItems = getZalleRioList()
                _zalleRioItems.value = zalleRioItems
            } catch (e: Throwable) {
                // failures are ignored
            }
        }
        reportIconPageShow(intent)
    }

    /**
     * Reports only when the intent carries is_icon_detail set to true and a pack is present.
     */
    private fun reportIconPageShow(intent: Intent?) {
        intent ?: return
        if (intent.getBooleanExtra("is_icon_detail", false).not()) return
        IconTracker.reportPageShow(intent, IconTracker.buildSpec(intent, themePackItem ?: return))
    }

}
