package com.quaberia.diy.theme.complete

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.log.ConsumableEvent
import app.theme2.DiyResource
import app.track.UnlockType
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.model.CustomTheme2
import com.quaberia.diy.theme.complete.model.DiyCompleteTheme
import com.quaberia.diy.theme.complete.model.DiyThemeState
import com.quaberia.diy.theme.complete.model.DiyUnlockItem
import com.quaberia.diy.theme.res.DiyTabNames
import kotlinx.coroutines.launch

/**
 * What the DIY completion screen and its unlock dialog share: the finished theme, its locked
 * parts (one per editor tab whose pick is ad-locked), which of them were unlocked, and the state
 * of the action button (see [DiyThemeState]: 0 locked, 3 partly unlocked, 1 unlocked but not
 * saved, 2 saved).
 */
class DiyUnlockSharedViewModel : ViewModel() {

    var diyComplete: DiyCompleteTheme? = null
        private set

    val customTheme2: CustomTheme2
        get() = diyComplete?.theme ?: CustomTheme2.createDefaultTheme()

    var unlockType = UnlockType.AD

    /** Tab names (DiyTabNames) of the parts unlocked so far. */
    val unlockedArrays = HashSet<String>()

    val lockedItems = ArrayList<DiyUnlockItem>()

    var currentUnlockItem: DiyUnlockItem? = null
        private set
    var currentRandomItem: DiyUnlockItem? = null
        private set
    var hasWaitUnlock = false
        private set
    var hasWaitRandomAd = false
        private set

    private val _themeStateEvent = MutableLiveData<DiyThemeState>()
    val themeStateEvent: LiveData<DiyThemeState> get() = _themeStateEvent

    private val _unlockByItemEvent = MutableLiveData<ConsumableEvent<DiyUnlockItem>>()
    val unlockByItemEvent: LiveData<ConsumableEvent<DiyUnlockItem>> get() = _unlockByItemEvent

    private val _randomByItemEvent = MutableLiveData<ConsumableEvent<DiyUnlockItem>>()
    val randomByItemEvent: LiveData<ConsumableEvent<DiyUnlockItem>> get() = _randomByItemEvent

    private val _applyResourceEvent = MutableLiveData<Boolean>()
    val applyResourceEvent: LiveData<Boolean> get() = _applyResourceEvent

    private val _subscribeChangedEvent = MutableLiveData<Boolean>()
    val subscribeChangedEvent: LiveData<Boolean> get() = _subscribeChangedEvent

    private val _clickSubscribeEvent = MutableLiveData<ConsumableEvent<Boolean>>()
    val clickSubscribeEvent: LiveData<ConsumableEvent<Boolean>> get() = _clickSubscribeEvent

    private val _savePartEvent = MutableLiveData<ConsumableEvent<Boolean>>()
    val savePartEvent: LiveData<ConsumableEvent<Boolean>> get() = _savePartEvent

    private val _themeChangeEvent = MutableLiveData<ConsumableEvent<Boolean>>()
    val themeChangeEvent: LiveData<ConsumableEvent<Boolean>> get() = _themeChangeEvent

    /** Which locked part shows its loading mark: (tab type, shown). */
    private val _itemLoadingEvent = MutableLiveData<Pair<Int, Boolean>>()
    val itemLoadingEvent: LiveData<Pair<Int, Boolean>> get() = _itemLoadingEvent

    private val _progressEvent = MutableLiveData<Int>()
    val progressEvent: LiveData<Int> get() = _progressEvent

    /** Saving: 0 started, 1 done, 2 failed. */
    private val _downloadStateEvent = MutableLiveData<Int>()
    val downloadStateEvent: LiveData<Int> get() = _downloadStateEvent

    fun setCurrentCustomTheme(context: Context, complete: DiyCompleteTheme?) {
        diyComplete = complete
        lockedItems.clear()
        val group = complete?.lockGroup
        if (group != null) {
            listOf(group.bgLock, group.buttonLock, group.fontLock, group.effectLock, group.soundLock)
                .forEachIndexed { type, lock -> if (lock.type != 0) lockedItems += DiyUnlockItem(type) }
        }
        refreshState()
    }

    fun isUnlocked(item: DiyUnlockItem) = unlockedArrays.contains(DiyTabNames.ofType(item.type))

    /** True when nothing locked is left, or the user subscribes. */
    fun hasCanSaveTheme(): Boolean =
        SubscribeManager.isSubscribed() || lockedItems.all { isUnlocked(it) }

    private fun refreshState() {
        val state = when {
            hasCanSaveTheme() -> 1
            lockedItems.any { isUnlocked(it) } -> 3
            else -> 0
        }
        _themeStateEvent.value = DiyThemeState(state)
    }

    fun updateThemeState(type: Int) {
        _themeStateEvent.value = DiyThemeState(type)
    }

    fun unlockByItem(item: DiyUnlockItem) {
        currentUnlockItem = item
        _unlockByItemEvent.value = ConsumableEvent(item)
    }

    fun randomByItem(item: DiyUnlockItem) {
        currentRandomItem = item
        _randomByItemEvent.value = ConsumableEvent(item)
    }

    fun applyResource() {
        _applyResourceEvent.value = true
    }

    fun clickSubscribe() {
        _clickSubscribeEvent.value = ConsumableEvent(true)
    }

    /** Called when the screen comes back: a new subscription saves the theme at once. */
    fun checkSubscribe() {
        if (SubscribeManager.isSubscribed() && _subscribeChangedEvent.value != true) {
            _subscribeChangedEvent.value = true
        }
    }

    fun savePart() {
        _savePartEvent.value = ConsumableEvent(true)
    }

    fun waitUnlock() {
        hasWaitUnlock = true
    }

    fun closeWaitUnlock() {
        hasWaitUnlock = false
    }

    fun waitRandomAd() {
        hasWaitRandomAd = true
    }

    fun closeWaitRandomAd() {
        hasWaitRandomAd = false
    }

    fun showOrHideItemLoading(type: Int, show: Boolean) {
        _itemLoadingEvent.value = type to show
    }

    fun updateProgress(progress: Int) {
        _progressEvent.value = progress
    }

    fun sendStartDownload() {
        _downloadStateEvent.value = 0
    }

    fun updateDownloadSuccessful() {
        _downloadStateEvent.value = 1
    }

    fun updateDownloadFailed() {
        _downloadStateEvent.value = 2
    }

    /** The outcome of the unlock ad; a missed reward leaves the part locked. */
    fun onAdRewardResult(result: Boolean) {
        if (!result) currentUnlockItem?.let { showOrHideItemLoading(it.type, false) }
    }

    fun setItemUnlockResult(type: Int, result: Boolean) {
        showOrHideItemLoading(type, false)
        if (!result) return
        unlockedArrays += DiyTabNames.ofType(type)
        refreshState()
    }

    /**
     * After the random-item ad: the locked part of [currentRandomItem] is replaced by a random
     * free resource of its tab (none for the background) and counts as unlocked.
     */
    fun addRandomItem() {
        val item = currentRandomItem ?: return
        val theme = customTheme2
        viewModelScope.launch {
            when (item.type) {
                1 -> DiyResource.randomButton()?.let {
                    theme.keyBorderOpacity = it.keyBorderTransparency
                    theme.setKeyBorderStyle(it.keyBorderStyle, it.info)
                }
                2 -> DiyResource.randomFont()?.let { theme.font = it.info }
                3 -> DiyResource.randomEffect()?.let { theme.setButtonEffect(it) }
                4 -> DiyResource.randomSound()?.let { theme.sound = it }
            }
            setItemUnlockResult(item.type, true)
            _themeChangeEvent.value = ConsumableEvent(true)
        }
    }
}
