/*
 * Backs a theme pack detail screen: from the ThemePackItem given to attach it works out which of
 * five resources (lockscreen, wallpaper, keyboard, icons, widgets) hold usable content, builds one
 * UnlockItem per valid resource with its lock state, and publishes that list and the icon, widget
 * and keyboard data through LiveData. The screen drives unlock and apply flows through methods
 * that launch coroutines or post one-shot ConsumableEvent values. It reports results back through
 * the update methods, which change the shared UnlockItem list in place and re-post it. attach must
 * run first, since most methods read themePackItem or LiveData that it fills.
 */
package com.bralerix.app.detail.theme2

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.util.AppListManager
import appcontext.AppContextHolder
import event.EmojiEvent
import com.kk.wallpaper.pack.WallpaperContent
import com.kk.widget.model.Widget
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.icon.Icon
import com.bralerix.app.data.model.keyboard.KeyboardDetail
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.data.model.wallpaper.WallContent
import com.bralerix.app.data.model.widget.WidgetItem
import com.bralerix.app.detail.icon.diy.data.DiyIconItem
import com.bralerix.app.detail.keyboard.ThemePackKeyboardDetailViewModel
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.service.PackThemeDownloadService
import config.ConfigStore
import config.DevFlags
import download.DownloadTaskManager
import app.core.log.ConsumableEvent
import ext.getResString
import keyboard.DownloadedThemeStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import download.FileDownloader
import org.greenrobot.eventbus.EventBus
import parallax.ParallaxFeature
import app.britenix.data.WallpaperRepository
import theme.ThemeManager
import app.track.IconTracker
import app.track.ResourceType
import model.UnlockItem

class ThemePackDetailViewModel2(application: Application) : AndroidViewModel(application) {

    private val TAG = "ThemePackDetailViewMode"

    /**
     * Set by attach; stored here but not read anywhere else in this class.
     */
    var packType: String? = null
    /**
     * The pack whose content drives every check and list here; null makes initThemePack, the
     * unlock methods and the fragment init methods return without doing anything.
     */
    var themePackItem: ThemePackItem? = null

    /**
     * Copied into each show report built by reportThemePackShow; callers set it before reporting.
     */
    var reportPageName = ""

    /**
     * True while initThemePack's coroutine is building the parent result; it also serves as a
     * guard so that a second initThemePack call during that time is ignored.
     */
    private val _parentLoading = MutableLiveData<Boolean>()
    val parentLoading: LiveData<Boolean> = _parentLoading

    /**
     * Holds which of the five resources are valid; it is posted only after the unlock list has
     * been posted, so observers of this value can rely on unlockItems already being set when there
     * is valid content.
     */
    private val _parentResult = MutableLiveData<ParentParseResult>()
    val parentResult: LiveData<ParentParseResult> = _parentResult

    /**
     * Installed on the initThemePack coroutine, so failures thrown while parsing go to this
     * handler instead of crashing.
     */
    private val exceptionHandler = ParentResultErrorHandler(this)
    /**
     * Resource types already reported by reportThemePackShow, so each type is reported at most
     * once per ViewModel.
     */
    private val reportedResTypes = ArrayList<ResourceType>()

    /**
     * One entry per valid resource, in the order lockscreen (type 1), wallpaper (2), keyboard (3),
     * icons (4), widgets (5); the update methods change these objects in place and re-post the
     * same list.
     */
    private val _unlockItems = MutableLiveData<List<UnlockItem>>()
    val unlockItems: LiveData<List<UnlockItem>> = _unlockItems

    /**
     * Carries a (type, isLoading) pair as a one-shot event for the screen to show or hide a
     * per-item spinner.
     */
    private val _unlockItemLoading = MutableLiveData<ConsumableEvent<Pair<Int, Boolean>>>()
    val unlockItemLoading: LiveData<ConsumableEvent<Pair<Int, Boolean>>> = _unlockItemLoading

    /**
     * Posted as (type, fully unlocked) after an unlock succeeds; for icons and widgets the flag
     * can be false when only one more entry was unlocked.
     */
    private val _unlockItemChanged = MutableLiveData<Pair<Int, Boolean>>()
    val unlockItemChanged: LiveData<Pair<Int, Boolean>> = _unlockItemChanged

    /**
     * Filled from the pack by parseUnlockItems only when the keyboard content is valid;
     * downloadTheme, applyThemePreview, handleDownload and themeDownloadUrl all read it.
     */
    private val _keyboardDetail = MutableLiveData<KeyboardDetail>()
    val keyboardDetail: LiveData<KeyboardDetail> = _keyboardDetail

    /**
     * 下载键盘主题进度
     */
    private val _downloadKeyboardProgress = MutableLiveData<Int>()
    /**
     * Raw progress value from the download broadcast; -1 when the intent carries no progress
     * extra.
     */
    val downloadKeyboardProgress: LiveData<Int> = _downloadKeyboardProgress


    /**
     * icon list
     */
    private val _iconList = MutableLiveData<List<Item>>()
    /**
     * DiyIconItem wrappers for the pack's https icons, installed-app icons first.
     */
    val iconList: LiveData<List<Item>> = _iconList
    /**
     * Number of icons that must be unlocked before the whole icon item counts as unlocked; attach
     * may replace the default of 8 with a remote config value.
     */
    var iconUnlockMaxCount = MAX_ICON_UNLOCK_SIZE


    /**
     * widget list
     */
    private val _widgetList = MutableLiveData<List<Item>>()
    /**
     * WidgetItem wrappers, in the same order as the pack's widget configs.
     */
    val widgetList: LiveData<List<Item>> = _widgetList
    /**
     * Index into iconList of the icon being unlocked, set by the screen; -1 means none, and
     * updateIconUnlockItemSuccess then marks no single icon.
     */
    var unlockIconItemPosition = -1
    /**
     * Index into widgetList of the widget being unlocked; -1 means none.
     */
    var unlockWidgetItemPosition = -1

    /**
     * lockscreen wallpaper
     */
    private val _lockscreenWallpaper = MutableLiveData<WallpaperContent>()
    /**
     * Result of download for the lockscreen content; posted once the file work in download
     * finishes.
     */
    val lockscreenWallpaper: LiveData<WallpaperContent> = _lockscreenWallpaper
    private val _startUnlockLockscreen = MutableLiveData<ConsumableEvent<Boolean>>()
    val startUnlockLockscreen: LiveData<ConsumableEvent<Boolean>> = _startUnlockLockscreen
    private val _startApplyLockscreen = MutableLiveData<ConsumableEvent<Boolean>>()
    val startApplyLockscreen: LiveData<ConsumableEvent<Boolean>> = _startApplyLockscreen
    private val _lockscreenWallpaperChanged = MutableLiveData<ConsumableEvent<Boolean>>()
    val lockscreenWallpaperChanged: LiveData<ConsumableEvent<Boolean>> =
        _lockscreenWallpaperChanged

    /**
     * wallpaper
     */
    private val _wallpaper = MutableLiveData<WallpaperContent>()
    /**
     * Result of download for the home wallpaper content.
     */
    val wallpaper: LiveData<WallpaperContent> = _wallpaper
    private val _startUnlockWallpaper = MutableLiveData<ConsumableEvent<Boolean>>()
    val startUnlockWallpaper: LiveData<ConsumableEvent<Boolean>> = _startUnlockWallpaper
    private val _startApplyWallpaper = MutableLiveData<ConsumableEvent<Boolean>>()
    val startApplyWallpaper: LiveData<ConsumableEvent<Boolean>> = _startApplyWallpaper
    private val _wallpaperUnlockChanged = MutableLiveData<ConsumableEvent<Boolean>>()
    val wallpaperUnlockChanged: LiveData<ConsumableEvent<Boolean>> = _wallpaperUnlockChanged


    /**
     * Posted after applyThemePreview applies the keyboard theme, carrying its package name.
     */
    private val _previewApplyState = MutableLiveData<ConsumableEvent<ThemePackKeyboardDetailViewModel.PreviewApplyState>>()
    val previewApplyState: LiveData<ConsumableEvent<ThemePackKeyboardDetailViewModel.PreviewApplyState>> = _previewApplyState

    /**
     * keyboard
     */
    private val _startUnlockKeyboard = MutableLiveData<ConsumableEvent<Boolean>>()
    val startUnlockKeyboard: LiveData<ConsumableEvent<Boolean>> = _startUnlockKeyboard
    private val _startApplyKeyboard: MutableLiveData<ConsumableEvent<Boolean>> =
        MutableLiveData<ConsumableEvent<Boolean>>()
    val startApplyKeyboard: LiveData<ConsumableEvent<Boolean>> = _startApplyKeyboard
    /**
     * Holds one of the UNLOCK_STATE_* values below; setKeyboardThemeStatus, downloadTheme,
     * unlockTheme and handleDownload write it.
     */
    private val _keyboardUnlockState = MutableLiveData<Int>()
    val keyboardUnlockState: LiveData<Int> = _keyboardUnlockState
    private val _keyboardUnlockChanged = MutableLiveData<ConsumableEvent<Boolean>>()
    val keyboardUnlockChanged: LiveData<ConsumableEvent<Boolean>> = _keyboardUnlockChanged

    /**
     * icon
     */
    private val _startUnlockIcon = MutableLiveData<ConsumableEvent<Boolean>>()
    val startUnlockIcon: LiveData<ConsumableEvent<Boolean>> = _startUnlockIcon
    private val _iconUnlockChanged = MutableLiveData<ConsumableEvent<Boolean>>()
    val iconUnlockChanged: LiveData<ConsumableEvent<Boolean>> = _iconUnlockChanged
    private val _iconUnlockItemLoading = MutableLiveData<ConsumableEvent<Boolean>>()
    val iconUnlockItemLoading: LiveData<ConsumableEvent<Boolean>> = _iconUnlockItemLoading
    private val _startApplyIcon = MutableLiveData<ConsumableEvent<Boolean>>()
    val startApplyIcon: LiveData<ConsumableEvent<Boolean>> = _startApplyIcon

    /**
     * widget
     */
    private val _startUnlockWidget = MutableLiveData<ConsumableEvent<Boolean>>()
    val startUnlockWidget: LiveData<ConsumableEvent<Boolean>> = _startUnlockWidget
    private val _startApplyWidget = MutableLiveData<ConsumableEvent<Boolean>>()
    val startApplyWidget: LiveData<ConsumableEvent<Boolean>> = _startApplyWidget
    private val _widgetUnlockChanged = MutableLiveData<ConsumableEvent<Boolean>>()
    val widgetUnlockChanged: LiveData<ConsumableEvent<Boolean>> = _widgetUnlockChanged
    private val _widgetUnlockItemLoading = MutableLiveData<ConsumableEvent<Boolean>>()
    val widgetUnlockItemLoading: LiveData<ConsumableEvent<Boolean>> = _widgetUnlockItemLoading

    /**
     * 当前点击的item
     */
    private var currentUnlockResType: Int = 0

    /**
     * Flag set and cleared by the screen around waiting for an unlock ad; this class only stores
     * it.
     */
    private var hasWaitUnlockAd: Boolean = false


    companion object {
        /**
         * Keyboard states posted to keyboardUnlockState; setKeyboardThemeStatus picks one, and
         * downloadTheme and handleDownload can override it.
         */
        const val UNLOCK_STATE_LOCKED = 1
        const val UNLOCK_STATE_UNLOCKED = 2
        const val UNLOCK_STATE_DOWNLOADING = 3
        const val UNLOCK_STATE_DOWNLOAD_FAILED = 4
        const val UNLOCK_STATE_DOWNLOADED = 5
        const val UNLOCK_STATE_APPLIED = 6

        private const val MAX_ICON_UNLOCK_SIZE = 8
    }

    /**
     * Must be called before anything else: it stores the pack and then starts the one-time parsing
     * in initThemePack. The icon limit comes from config: "5" gives 5, and a non-numeric value
     * such as "abc" gives 8. An empty value leaves whatever iconUnlockMaxCount already held.
     */
    fun attach(themePackItem: ThemePackItem?, packType: String) {
        this.themePackItem = themePackItem
        this.packType = packType

        ConfigStore.getInstance().let {
            val configValue = it.getString("supertheme_icon_unlock_cnt")
            var unlockMaxCount = MAX_ICON_UNLOCK_SIZE
            if (configValue.isNotEmpty()) {
                val configUnlockMaxCount = configValue.toIntOrNull()

                if (configUnlockMaxCount != null) {
                    unlockMaxCount = configUnlockMaxCount
                }
                iconUnlockMaxCount = unlockMaxCount
            }
        }

        initThemePack()
    }

    /**
     * The type is added to reportedResTypes before the null check on themePackItem, so a call made
     * while the pack is null still uses up that type's single report.
     */
    fun reportThemePackShow(resType: ResourceType) {
        if (reportedResTypes.contains(resType)) {
            return
        }
        reportedResTypes.add(resType)

        val theme = themePackItem ?: return

        val spec = IconTracker.createShowSpec(resType, theme).apply {
            pageName = reportPageName
        }
        IconTracker.report(spec)
    }

    /**
     * Decides validity per resource: lockscreen and wallpaper need a non-blank imageUrl, the
     * keyboard needs a non-empty key (the elvis binds before the comparison, so a null key gives 0
     * > 0, false), icons need at least one https URL, and widgets need a non-empty config list. A
     * null pack gives the all-false result.
     */
    private fun buildParentResult(): ParentParseResult =
        themePackItem?.let { themePackItem ->
            val lockWallContentValid =
                themePackItem.lockContent?.imageUrl?.let { it.isNotBlank() } ?: false
            val wallContentValid =
                themePackItem.wallContent?.imageUrl?.let { it.isNotBlank() } ?: false
            val keyboardContentValid = themePackItem.themeContent?.key?.length ?: 0 > 0
            val iconContentValid = themePackItem.iconContent?.iconConfigs?.any {
                it.url?.let { url -> url.startsWith("https") } ?: false
            } ?: false
            val widgetContentValid =
                themePackItem.widgetContent?.widgetConfigs?.isNullOrEmpty() == false

            if (DevFlags.DEV) {
                Log.i(
                    TAG,
                    "getParentResult: lockWallContentValid: $lockWallContentValid, " +
                            "wallContentValid: $wallContentValid, " +
                            "keyboardContentValid: $keyboardContentValid"
                )
                Log.i(
                    TAG,
                    "getParentResult: iconContentValid: $iconContentValid, " +
                            "widgetContentValid: $widgetContentValid"
                )
            }

            ParentParseResult(
                lockWallContentValid,
                wallContentValid,
                keyboardContentValid,
                iconContentValid,
                widgetContentValid
            )
        } ?: createErrorParentResult()

    /**
     * Validity flags for the five resources; equals and hashCode are written by hand so that two
     * results with the same flags compare equal.
     */
    class ParentParseResult(
        // 锁屏是否有效
        val isLockscreenValid: Boolean,
        // 壁纸是否有效
        val isWallpaperValid: Boolean,
        // 键盘是否有效
        val isKeyboardValid: Boolean,
        // Icon是否有效
        val isIconValid: Boolean,
        // Widget是否有效
        val isValidWidget: Boolean
    ) {

        // True only when no resource is valid; initThemePack then posts the result without
        // building any unlock items.
        fun isAllInvalid(): Boolean =
            !isLockscreenValid && !isWallpaperValid && !isKeyboardValid && !isIconValid && !isValidWidget


        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ParentParseResult) return false

            if (isLockscreenValid != other.isLockscreenValid) return false
            if (isWallpaperValid != other.isWallpaperValid) return false
            if (isKeyboardValid != other.isKeyboardValid) return false
            if (isIconValid != other.isIconValid) return false
            if (isValidWidget != other.isValidWidget) return false

            return true
        }

        // Standard 31-multiplier hash over the flags as 0 or 1; all true gives 1, 32, 993, 30784,
        // 954305.
        override fun hashCode(): Int {
            var result = if (isLockscreenValid) 1 else 0
            result = 31 * result + (if (isWallpaperValid) 1 else 0)
            result = 31 * result + (if (isKeyboardValid) 1 else 0)
            result = 31 * result + (if (isIconValid) 1 else 0)
            result = 31 * result + (if (isValidWidget) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "ParentParseResult(" +
                    "lockscreenValid=$isLockscreenValid, " +
                    "wallpaperValid=$isWallpaperValid, " +
                    "keyboardValid=$isKeyboardValid, " +
                    "iconValid=$isIconValid, " +
                    "widgetValid=$isValidWidget" +
                    ")"
        }


    }

    private fun createErrorParentResult(): ParentParseResult =
        ParentParseResult(false, false, false, false, false)

    /**
     * Runs the parse on the main-thread viewModelScope, so LiveData values can be set directly.
     * The result is posted only after parseUnlockItems, which fills the unlock list, icon, widget
     * and keyboard data, so observers of parentResult can read those values.
     */
    private fun initThemePack() {
        val themePackItem = themePackItem ?: return

        // Prevents two parses running at once when attach is called again before the first
        // finishes.
        if (_parentLoading.value == true) {
            return
        }

        _parentLoading.value = true

        viewModelScope.launch(exceptionHandler) {
            val parentResult = buildParentResult()

            // With nothing valid, skip building unlock items; unlockItems stays unset.
            if (parentResult.isAllInvalid()) {
                _parentResult.value = parentResult
                _parentLoading.value = false
                return@launch
            }

            parseUnlockItems(themePackItem, parentResult)

            _parentResult.value = parentResult
            _parentLoading.value = false
        }
    }

    /**
     * Builds the unlock list in the fixed type order 1 to 5, marking an item unlocked if the user
     * is subscribed or the pack's lock type is 0, or else from the resource's own stored unlock
     * state. It also posts keyboardDetail, iconList and widgetList as side effects. The first item
     * in the list ends up selected.
     */
    private suspend fun parseUnlockItems(
        themePackItem: ThemePackItem,
        v1: ParentParseResult
    ) {
        // Reads this.themePackItem rather than the parameter; both hold the same pack when called
        // from initThemePack.
        val isFree =
            SubscribeManager.SubscribeState.isSubscribed() || this.themePackItem?.lock?.type == 0

        val unlockList = ArrayList<UnlockItem>()

        if (v1.isLockscreenValid) {
            val isUnlocked = isFree || getLockscreenUnlockState(themePackItem)
            val unlockItem = UnlockItem(
                1,
                getResString(
                    coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R.string.lockscreen
                ),
                isUnlocked
            ).apply {
                imageUrl = themePackItem.lockContent?.imageUrl ?: ""
            }

            unlockList.add(unlockItem)
        }

        if (v1.isWallpaperValid) {
            val isUnlocked = isFree || getWallpaperUnlockState(themePackItem)
            val unlockItem = UnlockItem(
                2,
                getResString(
                    coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R.string.wallpaper
                ),
                isUnlocked
            ).apply {
                imageUrl = themePackItem.wallContent?.imageUrl ?: ""
            }

            unlockList.add(unlockItem)
        }

        if (v1.isKeyboardValid) {
            val isUnlocked = isFree || getKeyboardUnlockState(themePackItem)
            val unlockItem = UnlockItem(
                3,
                getResString(
                    coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R.string.keyboard
                ),
                isUnlocked
            ).apply {
                imageUrl = themePackItem.themeContent?.img ?: ""
            }

            unlockList.add(unlockItem)

            // The keyboard state must be computed before keyboardDetail is posted, so an observer
            // of keyboardDetail already sees a matching keyboardUnlockState.
            val detail = KeyboardDetail.from(this.themePackItem)
            if (detail != null) {
                setKeyboardThemeStatus(detail)
                _keyboardDetail.value = detail
            }
        }

        if (v1.isIconValid) {
            getIconUnlockForUnlockItem(themePackItem, isFree)?.let(unlockList::add)
        }

        if (v1.isValidWidget) {
            getWidgetUnlockForUnlockItem(themePackItem, isFree)?.let(unlockList::add)
        }

        if (DevFlags.DEV) {
            Log.i(TAG, "parseUnlockItems: isFree: $isFree, unlockList.size: ${unlockList.size}")
        }

        // Exactly one item, the first, starts selected; an empty list selects nothing.
        unlockList.forEachIndexed { index, unlockItem ->
            unlockItem.isSelected = index == 0
        }
        _unlockItems.value = unlockList
    }


    /**
     * For a free pack, every icon is marked unlocked. Otherwise icons are matched by URL against
     * the stored unlocked icons, and the item counts as unlocked once iconUnlockMaxCount of them
     * are. With a limit of 8, 3 unlocked out of 10 leaves it locked. With 8 unlocked, all 10 are
     * flagged unlocked. The unlocked flags are written onto the pack's own Icon objects.
     */
    private suspend fun getIconUnlockForUnlockItem(
        themePackItem: ThemePackItem,
        freeState: Boolean,
    ): UnlockItem? {
        val iconConfigs = themePackItem.iconContent?.iconConfigs ?: return null
        var isUnlocked = false

        if (freeState) {
            iconConfigs.forEach { icon ->
                icon.unlocked = true
            }

            isUnlocked = true
        } else {
            val userUnlockIcons = WallpaperRepository.getUnlockedIcons()
            iconConfigs.forEach { icon ->
                icon.unlocked = userUnlockIcons.any {
                    it.url == icon.url
                }
            }

            // 判断所有是否已经解锁完
            val unlockItemSize =
                (iconConfigs.count() { it.unlocked }).apply {
                    if (DevFlags.DEV)
                        Log.i(
                            TAG,
                            "getIconUnlockForUnlockItem: unlockedIcons: ${userUnlockIcons.size}, unlockItemSize: $this"
                        )
                }

            // 计算icon的解锁状态
            if (unlockItemSize >= iconUnlockMaxCount) {
                isUnlocked = true

                iconConfigs.forEach {
                    it.unlocked = true
                }
            }
        }

        // initIconList drops non-https icons, so iconList and the item's icons can be shorter than
        // iconConfigs, while iconUnlockedSize counts over all configs.
        val wrapperIcons = initIconList(iconConfigs)
        _iconList.value = wrapperIcons
        return UnlockItem(
            4,
            getResString(
                coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R.string.icons
            ),
            isUnlocked
        ).apply {
            // The item gets its own list copy, but it shares the DiyIconItem objects with
            // iconList.
            icons = ArrayList(wrapperIcons)

            val iconUnlockedSize = iconConfigs.count { it.unlocked }
            this.iconUnlockedSize = iconUnlockedSize

            if (DevFlags.DEV) {
                Log.i(
                    TAG,
                    "getIconUnlockForUnlockItem: isUnlocked: $isUnlocked, unlockItem: $this, " +
                            "unlockItem.iconUnlockedSize: ${this.iconUnlockedSize}, wrapperIcons: " +
                            "${wrapperIcons.size}, iconUnlockMaxCount: $iconUnlockMaxCount"
                )
            }
        }
    }

    /**
     * Looks up installed apps once, then wraps each https icon and attaches the matching app by
     * package name. Matched icons are inserted at index 0, so their order is reversed: A
     * (installed), B (not), C (installed) gives [C, A, B].
     */
    private suspend fun initIconList(
        icons: List<Icon>
    ): List<Item> {
        val installedApps = AppListManager.getAppList(getApplication())
        val handledIcons = mutableListOf<Item>()

        icons.forEach { icon ->
            if (!(icon.url ?: return@forEach).startsWith("https")) {
                return@forEach
            }

            val appInfo = installedApps.find {
                it.activityInfo.applicationInfo.packageName == icon.target
            }

            icon.appInfo = appInfo

            // 只添加网络上的icon，已安装应用的icon排在前面
            val wrapperIcon = DiyIconItem(icon)
            if (appInfo != null) {
                handledIcons.add(0, wrapperIcon)
            } else {
                handledIcons.add(wrapperIcon)
            }
        }

        if (DevFlags.DEV) {
            Log.i(TAG, "initIconFragment: icons.size: ${icons.size}, handledIcons.size: ${handledIcons.size}")
        }

        return handledIcons
    }

    /**
     * Widgets unlock one by one by key; unlike icons there is no count limit, so the item is
     * unlocked only when every widget is. An empty config list gives true from all, and
     * firstOrNull gives a null widget.
     */
    private suspend fun getWidgetUnlockForUnlockItem(
        themePackItem: ThemePackItem,
        freeState: Boolean,
    ): UnlockItem? {
        val widgetConfigs = themePackItem.widgetContent?.widgetConfigs ?: return null

        if (DevFlags.DEV) {
            Log.i(TAG, "getWidgetUnlockForUnlockItem: widgetList: ${widgetConfigs.size}")
        }

        val isUnlocked = if (freeState) {
            widgetConfigs.forEach {
                it.unlocked = true
            }

            true
        } else {
            val unlockedWidgets = WallpaperRepository.getUnlockedWidgets()
            widgetConfigs.forEach {
                it.unlocked = unlockedWidgets.any { unlockedWidget ->
                    unlockedWidget.key == it.key
                }
            }

            widgetConfigs.all { it.unlocked }
        }


        val widgetItems = widgetConfigs.map { WidgetItem(it) }

        val unlockItem = UnlockItem(
            5,
            getResString(
                coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R.string.widgets
            ),
            isUnlocked
        ).apply {
            // The first widget serves as the item's representative widget.
            widget = widgetConfigs.firstOrNull()

            val unlockedWidgetCount = widgetItems.count {
                it.widget.unlocked
            }
            widgetUnlockedSize = unlockedWidgetCount
            widgetSize = widgetItems.size
        }

        val finalWidgetItems = mutableListOf<Item>().apply {
            addAll(widgetItems)
        }

        _widgetList.value = finalWidgetItems

        if (DevFlags.DEV) {
            Log.i(
                TAG,
                "getWidgetUnlockForUnlockItem: isUnlocked: $isUnlocked, " +
                        "widgetItems.size: ${finalWidgetItems.size}, unlockItem: $unlockItem"
            )
        }

        return unlockItem
    }


    /**
     * Uses an empty package name when the keyboard content has none, and runs the lookup on the IO
     * dispatcher.
     */
    private suspend fun getKeyboardUnlockState(themePackItem: ThemePackItem): Boolean {
        val keyboardFile = themePackItem.themeContent?.pkgName ?: ""
        return withContext(Dispatchers.IO) {
            KeyboardUnlockStateFetcher(keyboardFile)
        }
    }

    /**
     * Matches the pack's lockscreen key against the stored unlocked lockscreens; a null key
     * matches only a stored entry whose key is also null.
     */
    private suspend fun getLockscreenUnlockState(themePackItem: ThemePackItem): Boolean {
        val usedUnlock = WallpaperRepository.getUnlockedLockscreens()
        val unlocked = usedUnlock.any { it.key == themePackItem.lockContent?.key }

        if (DevFlags.DEV) {
            Log.i(TAG, "getLockscreenUnlockState: unlocked: $unlocked")
        }

        return unlocked
    }

    /**
     * Same key match as the lockscreen check, against stored unlocked wallpapers.
     */
    private suspend fun getWallpaperUnlockState(themePackItem: ThemePackItem): Boolean {
        val userUnlockWall = WallpaperRepository.getUnlockedWallpapers()
        val unlocked = userUnlockWall.any { it.key == themePackItem.wallContent?.key }

        if (DevFlags.DEV) {
            Log.i(TAG, "getWallpaperUnlockState: unlocked: $unlocked")
        }

        return unlocked
    }


    /**
     * Starts the lockscreen unlock work in viewModelScope, so it is cancelled if the ViewModel is
     * cleared; returns at once when the pack has no lockscreen content.
     */
    fun unlockLockscreenWallpaper() {
        val lockContent = themePackItem?.lockContent ?: return
        viewModelScope.launch {
            UnlockLockscreenWallpaperCoroutine(
                lockContent,
                this@ThemePackDetailViewModel2
            )
        }
    }

    /**
     * The apply and startUnlock methods below only post a one-shot event; the screen carries out
     * the action itself.
     */
    fun applyLockscreenWallpaper() {
        _startApplyLockscreen.value = ConsumableEvent(true)
    }

    fun unlockWallpaper() {
        val wallContent = themePackItem?.wallContent ?: return
        viewModelScope.launch {
            UnlockWallpaperCoroutine(
                wallContent,
                this@ThemePackDetailViewModel2
            )
        }
    }

    fun applyWallpaper() {
        _startApplyWallpaper.value = ConsumableEvent(true)
    }

    /**
     * Needs both the zip URL and the package name from keyboardDetail. If either is missing it
     * does nothing, and the state is left unchanged.
     */
    fun downloadTheme() {
        val themeDownloadUrl = themeDownloadUrl
        val pkgName = keyboardDetail.value?.pkgName

        if (themeDownloadUrl != null && pkgName != null) {
            val context = AppContextHolder.getInstance().getContext()
            val themeName = themeDetail?.name ?: ""
            PackThemeDownloadService.startDownload(
                context,
                themeName,
                themeDownloadUrl,
                pkgName,
                false
            )
            // Set straight after starting the service so the UI shows downloading before the first
            // progress broadcast arrives.
            _keyboardUnlockState.value = UNLOCK_STATE_DOWNLOADING
        }
    }

    /**
     * Applies the downloaded pack theme as a preview; it stops without posting an event if there
     * is no keyboard detail, no package name, or ThemeManager has no pack theme for it.
     */
    fun applyThemePreview() {
        val keyboardDetail = keyboardDetail.value ?: return
        val pkgName = keyboardDetail.pkgName ?: return
        val pkgInfo = ThemeManager.getInstance().getPackTheme(pkgName) ?: return

        ThemeManager.getInstance()
            .applyTheme(pkgInfo, false)

        _previewApplyState.value = ConsumableEvent(ThemePackKeyboardDetailViewModel.PreviewApplyState(
            pkgName,
            ""
        ))
    }

    fun applyKeyboard() {
        _startApplyKeyboard.value = ConsumableEvent(true)
    }

    fun startUnlockLockscreenWallpaper() {
        _startUnlockLockscreen.value = ConsumableEvent(true)
    }

    fun startUnlockWallpaper() {
        _startUnlockWallpaper.value = ConsumableEvent(true)
    }

    fun startUnlockKeyboard() {
        _startUnlockKeyboard.value = ConsumableEvent<Boolean>(true)
    }

    fun startUnlockIcon() {
        _startUnlockIcon.value = ConsumableEvent(true)
    }

    /**
     * Icon unlock runs in viewModelScope; its result comes back through
     * updateIconUnlockItemSuccess and the other update methods.
     */
    fun unlockIcon(icon: Icon) {
        viewModelScope.launch {
            UnlockIconCoroutine(
                icon,
            )
        }
    }


    fun applyIcon() {
        _startApplyIcon.value = ConsumableEvent(true)
    }

    fun startUnlockWidget() {
        _startUnlockWidget.value = ConsumableEvent(true)
    }

    fun unlockWidget(widget: Widget) {
        viewModelScope.launch {
            UnlockWidgetCoroutine(
                widget,
            )
        }
    }


    fun applyWidget() {
        _startApplyWidget.value = ConsumableEvent(true)
    }

    /**
     * Picks the first state that holds, in this order: applied if it is the current theme,
     * downloaded if ThemeManager or the download store knows the package, downloading if a task
     * exists for the zip URL. Otherwise the state is unlocked for lock type 0 or a subscriber, and
     * locked in every other case, including a null lock.
     */
    private fun setKeyboardThemeStatus(
        keyboardDetail: KeyboardDetail
    ) {
        if (ThemeManager.getInstance().isCurrentTheme(keyboardDetail.pkgName)) {
            _keyboardUnlockState.value = UNLOCK_STATE_APPLIED
            return
        }

        val completedPkgName = DownloadedThemeStore.getInstance().getPkgNames()
        if (ThemeManager.getInstance().isThemeDownloaded(keyboardDetail.pkgName) || completedPkgName.contains(keyboardDetail.pkgName)) {
            _keyboardUnlockState.value = UNLOCK_STATE_DOWNLOADED
            return
        }

        val task = DownloadTaskManager.getInstance().getTask(keyboardDetail.zipUrl)
        if (task != null) {
            _keyboardUnlockState.value = UNLOCK_STATE_DOWNLOADING
        } else {
            val lockType = keyboardDetail.lock?.type ?: 1
            val lockedState = if (lockType == 0) {
                UNLOCK_STATE_UNLOCKED
            } else {
                val unlockState = if (SubscribeManager.SubscribeState.isSubscribed()) {
                    UNLOCK_STATE_UNLOCKED
                } else {
                    UNLOCK_STATE_LOCKED
                }
                unlockState
            }
            _keyboardUnlockState.value = lockedState
        }
    }

    /**
     * Marks every item of the given type unlocked and re-posts the same list; it does nothing when
     * the list has not been built yet.
     */
    fun updateItemUnlockSuccess(unlockItemType: Int) {
        val unlockItems = _unlockItems.value ?: return
        for (unlockItem in unlockItems) {
            if (unlockItem.type == unlockItemType) {
                unlockItem.isUnlocked = true
            }
        }
        _unlockItems.value = unlockItems
        _unlockItemChanged.value = Pair(unlockItemType, true)
    }

    /**
     * Counts one more unlocked icon. For example, with a limit of 8, going from 7 to 8 unlocks the
     * whole item. It also clears isLoading on every item, not only the icon one.
     */
    fun updateIconUnlockItemSuccess() {
        val unlockItems = _unlockItems.value ?: return
        var unlockAllItem = false

        for (unlockItem in unlockItems) {
            if (unlockItem.type == 4) {
                val unlockedIconSize = unlockItem.iconUnlockedSize + 1
                unlockItem.iconUnlockedSize = (unlockedIconSize)
                if (unlockedIconSize >= iconUnlockMaxCount) {
                    unlockItem.isUnlocked = true
                    unlockAllItem = true
                }
            }
            unlockItem.isLoading = false
        }

        _unlockItems.value = unlockItems
        _unlockItemChanged.value = Pair(4, unlockAllItem)

        val currentUnlockIcons = _iconList.value

        // 更新当前解锁的item
        if (unlockIconItemPosition != -1) {
            (currentUnlockIcons?.getOrNull(unlockIconItemPosition) as? DiyIconItem)?.icon?.apply {
                unlocked = true
            }
        }

        // 全部解锁时所有的icon都设为已解锁
        if (unlockAllItem) {
            currentUnlockIcons?.forEach { item ->
                (item as? DiyIconItem)?.icon?.apply {
                    unlocked = true
                }
            }
            _iconList.value = currentUnlockIcons
        }
    }

    /**
     * Counts one more unlocked widget and unlocks the item only when the count equals widgetSize
     * exactly. For example, going from 2 to 3 of 3 unlocks it. It also clears isLoading on every
     * item.
     */
    fun updateWidgetUnlockItemSuccess() {
        val unlockItems = _unlockItems.value ?: return
        var unlockItemSuccess = false

        for (unlockItem in unlockItems) {
            if (unlockItem.type == 5) {
                val unlockedIconSize = unlockItem.widgetUnlockedSize + 1
                unlockItem.widgetUnlockedSize = unlockedIconSize
                if (unlockItem.widgetUnlockedSize == unlockItem.widgetSize) {
                    unlockItem.isUnlocked = true
                    unlockItemSuccess = true
                }
            }
            unlockItem.isLoading = false
        }

        _unlockItems.value = unlockItems
        _unlockItemChanged.value = Pair(5, unlockItemSuccess)

        val currentUnlockWidgets = _widgetList.value

        // 更新当前解锁的item
        if (unlockWidgetItemPosition != -1) {
            currentUnlockWidgets?.getOrNull(unlockWidgetItemPosition)?.let {
                if (it is WidgetItem) {
                    it.widget.unlocked = true
                }
            }
        }
    }

    /**
     * The four find methods below scan in list order and return the first matching entry with its
     * index, or null if the list is unset or nothing matches.
     */
    fun findFirstLockIconPosition(): Pair<DiyIconItem, Int>? {
        val unlockItems = _iconList.value ?: return null
        for (i in unlockItems.indices) {
            val item = unlockItems[i]
            if (item is DiyIconItem) {
                if (!item.icon.unlocked) {
                    return Pair(item, i)
                }
            }
        }
        return null
    }

    fun findFirstUnlockedIconPosition(): Pair<DiyIconItem, Int>? {
        val unlockItems = _iconList.value ?: return null
        for (i in unlockItems.indices) {
            val item = unlockItems[i]
            if (item is DiyIconItem) {
                if (item.icon.unlocked) {
                    return Pair(item, i)
                }
            }
        }
        return null
    }

    fun findFirstUnlockedWidgetPosition(): Pair<Widget, Int>? {
        val unlockItems = _widgetList.value ?: return null
        for (i in unlockItems.indices) {
            val item = unlockItems[i]
            if (item is WidgetItem) {
                if (item.widget.unlocked) {
                    return Pair(item.widget, i)
                }
            }
        }
        return null
    }


    fun findFirstLockWidgetPosition(): Pair<Widget, Int>? {
        val unlockItems = _widgetList.value ?: return null
        for (i in unlockItems.indices) {
            val item = unlockItems[i]
            if (item is WidgetItem) {
                if (!item.widget.unlocked) {
                    return Pair(item.widget, i)
                }
            }
        }
        return null
    }


    /**
     * Order matters: the state is set to unlocked first, then downloadTheme may replace it with
     * downloading, and then the keyboard item (type 3) is marked unlocked.
     */
    fun unlockTheme() {
        _keyboardUnlockState.value = UNLOCK_STATE_UNLOCKED
        downloadTheme()
        updateItemUnlockSuccess(3)
    }

    fun updateUnlockItemLoading(type: Int, isLoading: Boolean) {
        _unlockItemLoading.value = ConsumableEvent(Pair(type, isLoading))
    }

    fun updateWallpaperState(success: Boolean) {
        _wallpaperUnlockChanged.value = ConsumableEvent(success)
    }

    fun updateLockScreenState(success: Boolean) {
        _lockscreenWallpaperChanged.value = ConsumableEvent(success)
    }

    fun updateKeyboardState(success: Boolean) {
        _keyboardUnlockChanged.value = ConsumableEvent(success)
    }

    fun updateIconState(success: Boolean) {
        _iconUnlockChanged.value = ConsumableEvent(success)
    }

    fun updateWidgetState(success: Boolean) {
        _widgetUnlockChanged.value = ConsumableEvent(success)
    }

    /**
     * Ignores broadcasts for other themes by comparing the intent's url extra with the current zip
     * URL. A progress action forwards the value. A status action acts on status 1 or 3 and then
     * always recomputes the keyboard state.
     */
    fun handleDownload(intent: Intent?) {
        if (intent == null) {
            return
        }

        val detail = _keyboardDetail.value ?: return

        val action = intent.action
        val themeKey = intent.getStringExtra("url")
        val currentThemeKey = themeDownloadUrl
        if (TextUtils.equals(themeKey, currentThemeKey)) {
            if (action == "com.kikatech.action.PACK_THEME_DOWNLOAD_PROGRESS_CHANGED") {
                val progress = intent.getIntExtra(
                    "progress",
                    -1
                )
                _downloadKeyboardProgress.value = progress
            } else if (action == "com.kikatech.action.PACK_THEME_DOWNLOAD_STATUS_CHANGED") {
                val state = intent.getIntExtra("status",
                    -1)
                val notify = intent.getBooleanExtra("show_tip",
                    false)
                if (state == 1) {
                    // Status 1: the downloaded-theme list is refreshed before the recompute below,
                    // so setKeyboardThemeStatus can find the new theme.
                    val themeManagerInstance = ThemeManager.getInstance()
                    themeManagerInstance.refreshDownloadedThemes()

                    EventBus.getDefault().post(EmojiEvent(EmojiEvent.EventType.THEME_DOWNLOADED))
                } else if (state == 3) {
                    // Status 3 posts the failed state only when show_tip is set; since LiveData
                    // setValue delivers at once, active observers see it before the recompute
                    // below replaces it.
                    if (notify) {
                        _keyboardUnlockState.value = UNLOCK_STATE_DOWNLOAD_FAILED
                    }
                }

                setKeyboardThemeStatus(detail)
            }
        }
    }

    /**
     * Only types 4 (icons) and 5 (widgets) have loading events; any other type is ignored.
     */
    fun updateItemUnlockLoadingChanged(
        currentUnlockResType: Int,
        isLoading: Boolean
    ) {
        if (DevFlags.DEV) {
            Log.i(TAG, "updateItemUnlockLoadingChanged: type: $currentUnlockResType, isLoading: $isLoading")
        }

        when (currentUnlockResType) {
            4 -> {
                _iconUnlockItemLoading.value = ConsumableEvent(isLoading)
            }

            5 -> {
                _widgetUnlockItemLoading.value = ConsumableEvent(isLoading)
            }
        }
    }

    fun findUnlockItemForType(type: Int): UnlockItem? {
        val unlockItems = unlockItems.value ?: return null
        for (unlockItem in unlockItems) {
            if (unlockItem.type == type) {
                return unlockItem
            }
        }

        return null
    }

    /**
     * Despite the parameter name, it returns the index of the first item whose type equals the
     * argument. It gives -1 when no item matches, and 0 when the list is not built yet.
     */
    fun findUnlockItemForPosition(position: Int): Int {
        val unlockItems = unlockItems.value ?: return 0
        return unlockItems.indexOfFirst {
            it.type == position
        }
    }

    fun findCurrentSelectItem(): UnlockItem? {
        val unlockItems = unlockItems.value ?: return null

        return unlockItems.find { it.isSelected }
    }

    /**
     * Index of the selected item, or -1 when the list is unset or nothing is selected.
     */
    fun findCurrentSelectItemPosition(): Int {
        val unlockItems = unlockItems.value ?: return -1

        unlockItems.forEachIndexed { index, unlockItem ->
            if (unlockItem.isSelected) {
                return index
            }
        }

        return -1
    }

    fun findFirstLockUnlockItem(): Pair<UnlockItem, Int>? {
        val unlockItems = unlockItems.value ?: return null
        for (i in unlockItems.indices) {
            val unlockItem = unlockItems[i]
            if (!unlockItem.isUnlocked) {
                return Pair(unlockItem, i)
            }
        }
        return null
    }

    /**
     * Makes the given type the only selected item and clears every loading flag. A type not in the
     * list leaves nothing selected.
     */
    fun selectForType(type: Int) {
        val unlockItems = _unlockItems.value ?: return
        for (unlockItem in unlockItems) {
            unlockItem.isSelected = unlockItem.type == type
            unlockItem.isLoading = false
        }
        _unlockItems.value = unlockItems
    }

    fun selectUnlockItemType(type: Int) {
        currentUnlockResType = type
    }

    val unlockResType: Int get() = currentUnlockResType

    fun initLockscreenWallpaperFragment() {
        val lockContent = themePackItem?.lockContent ?: return
        downloadLockscreenWallpaper(lockContent)
    }

    fun initWallpaperFragment() {
        val wallContent = themePackItem?.wallContent ?: return
        downloadWallpaper(wallContent)
    }

    /**
     * The two download launchers post their result on the main thread once download returns.
     */
    private fun downloadLockscreenWallpaper(
        wallContent: WallContent
    ) {
        viewModelScope.launch {
            _lockscreenWallpaper.value = download(wallContent)
        }
    }

    private fun downloadWallpaper(
        wallContent: WallContent
    ) {
        viewModelScope.launch {
            _wallpaper.value = download(wallContent)
        }
    }

    /**
     * Checks content kinds in a fixed order: video, gravity image, parallax, and plain image.
     * Parallax is used only if the device supports it; otherwise it falls through to the plain
     * image. A failed file download gives a null URI, not an error.
     */
    private suspend fun download(wallContent: WallContent): WallpaperContent {
        val context = getApplication<Application>()
        if (wallContent.videoUrl != null) {
            val videoFile = FileDownloader.downloadFile(wallContent.videoUrl, context)
            return WallpaperContent(
                videoUri = videoFile?.let { Uri.fromFile(it) }
            )
        }

        if (wallContent.gravityImage != null) {
            val elements = FileDownloader.downloadGravityImage(wallContent.gravityImage, context)
            return WallpaperContent(gravity = elements)
        }

        if (wallContent.parallax != null) {
            if (ParallaxFeature.isSupported(context)) {
                val parallaxImage = FileDownloader.downloadParallax(wallContent.parallax, context)
                return WallpaperContent(parallax = parallaxImage)
            }
        }

        if (wallContent.imageUrl != null) {
            val imageFile = FileDownloader.downloadFile(wallContent.imageUrl, context)
            return WallpaperContent(
                wallpaperUri = imageFile?.let { Uri.fromFile(it) }
            )
        }

        return WallpaperContent(wallpaperUri = null)
    }

    val themeDetail: KeyboardDetail? get() = keyboardDetail.value

    fun waitUnlockAd() {
        hasWaitUnlockAd = true
    }

    fun closeWaitUnlockAd() {
        hasWaitUnlockAd = false
    }

    val hasWaitAd: Boolean get() = hasWaitUnlockAd

    /**
     * Doubles as the key that matches download broadcasts in handleDownload.
     */
    private val themeDownloadUrl: String?
        get() {
            return keyboardDetail.value?.zipUrl
        }

    /**
     * True only for the icon and widget items at that list position; an unset list or an
     * out-of-range position gives false.
     */
    fun hasShowQuestionActionView(position: Int): Boolean {
        val unlockItems = unlockItems.value ?: return false
        val unlockItem = unlockItems.getOrNull(position) ?: return false

        return unlockItem.type == 4 || unlockItem.type == 5
    }
}
