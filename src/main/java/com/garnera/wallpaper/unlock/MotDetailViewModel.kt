/*
 * Holds the state of one 3D wallpaper detail flow: the item, its lock status, save and unlock
 * progress, and signals between screens. A host must call attach first, because every other path
 * reads the stored item and a null item ends them early. saveWallpaper and unlock run the
 * repository calls on viewModelScope and post their results to LiveData. The start and apply
 * signals are set only by callers; nothing in this class reads them back.
 */
package com.garnera.wallpaper.unlock

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import appcontext.AppContextHolder
import app.core.log.ConsumableEvent
import app.mot.wallpaper.Mot3DRepository
import com.garnera.wallpaper.model.MotWallpaperItem
import com.garnera.wallpaper.model.toMotWallpaperInfo
import com.bralerix.app.ui.subscribe.SubscribeManager
import kotlinx.coroutines.launch

class MotDetailViewModel : ViewModel() {
    private var wallpaperItem: MotWallpaperItem? = null

    private fun hasContains(items: List<MotWallpaperItem>): Boolean {
        // Matching uses only the key, so an unlocked copy with other fields changed still counts
        // as unlocked.
        return items.any { it.key == wallpaperItem?.key }
    }

    private fun initStatus() {
        // The status is posted from a coroutine, so observers see no value until the unlocked list
        // has loaded.
        viewModelScope.launch {
            val context = AppContextHolder.getInstance().getContext()
            val unlockItems = Mot3DRepository.getUnlockWallpapers(context)
            // 1: locked behind lock type 1, 10: available
            _status.value = if (SubscribeManager.isSubscribed() || hasContains(unlockItems)) {
                10
            } else {
                // Example: the user is not subscribed, the item is not in the unlocked list, and
                // its lock type is 1, so the status is 1. With no lock, or any other lock type,
                // the status is 10.
                if (wallpaperItem?.lock?.type == 1) {
                    1
                } else {
                    10
                }
            }
        }
    }

    fun attach(wallpaperItem: MotWallpaperItem?) {
        this.wallpaperItem = wallpaperItem
        initStatus()
    }

    private val _saveResult = MutableLiveData<ConsumableEvent<Boolean>>()
    val saveResult: LiveData<ConsumableEvent<Boolean>> = _saveResult

    fun saveWallpaper(context: Context) {
        viewModelScope.launch {
            val item = wallpaperItem?.toMotWallpaperInfo()
            // If the item cannot be converted, the save fails without any repository call.
            if (item == null) {
                _saveResult.value = ConsumableEvent(false)
                return@launch
            }
            // The return value of saveWallpaperItem is ignored here; only the result of
            // writeSharedWallpaperInfo decides saveResult.
            wallpaperItem?.let {
                Mot3DRepository.saveWallpaperItem(context, it)
            }
            val result = Mot3DRepository.writeSharedWallpaperInfo(context, item)
            _saveResult.value = ConsumableEvent(result)
        }
    }

    private val _applySuccess = MutableLiveData<ConsumableEvent<Boolean>>()
    val applySuccess: LiveData<ConsumableEvent<Boolean>> = _applySuccess

    fun setApplyResult() {
        _applySuccess.value = ConsumableEvent(true)
    }

    private val _startApply = MutableLiveData<ConsumableEvent<Boolean>>()
    val startApply: LiveData<ConsumableEvent<Boolean>> = _startApply

    fun startApply() {
        _startApply.value = ConsumableEvent(true)
    }

    private val _startUnlock = MutableLiveData<ConsumableEvent<Boolean>>()
    val startUnlock: LiveData<ConsumableEvent<Boolean>> = _startUnlock

    fun startUnlock() {
        _startUnlock.value = ConsumableEvent(true)
    }

    private val _status = MutableLiveData<Int>()
    val status: LiveData<Int> = _status

    fun notifyStatus(status: Int) {
        _status.value = status
    }

    private val _downloadProgress = MutableLiveData<Int>()
    val downloadProgress: LiveData<Int> = _downloadProgress

    private val _downloadComplete = MutableLiveData<Boolean>()
    val downloadComplete: LiveData<Boolean> = _downloadComplete

    /**
     * A plain field rather than LiveData, so nobody is notified of changes; callers poll
     * hasWaitAd.
     */
    private var hasWaitUnlockAd = false

    fun closeWaitUnlockAd() {
        hasWaitUnlockAd = false
    }

    fun waitUnlockAd() {
        hasWaitUnlockAd = true
    }

    val hasWaitAd: Boolean
        get() = hasWaitUnlockAd

    fun unlock() {
        // 20: unlocking in progress
        _status.value = 20
        _downloadProgress.value = 20
        viewModelScope.launch {
            val item = wallpaperItem
            // With no attached item the coroutine stops here, so status and progress both stay at
            // 20 and downloadComplete is not posted.
            if (item == null) {
                return@launch
            }
            _downloadProgress.value = 50
            val context = AppContextHolder.getInstance().getContext()
            val result = Mot3DRepository.saveWallpaperItem(context, item)
            // If saveWallpaperItem fails, progress stays at 50 while downloadComplete receives
            // false.
            if (result) {
                _downloadProgress.value = 100
            }
            _downloadComplete.value = result
        }
    }
}
