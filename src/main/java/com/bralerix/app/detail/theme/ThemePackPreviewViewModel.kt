/*
 * Backs a theme pack preview screen: it holds the item being shown and exposes LiveData for lock
 * state, download progress and download results. checkIfUnlocked settles lock state from the
 * item's lock type, the subscription, or the repository's unlocked keys, and unlockThemePack
 * spends one stored voucher to unlock. download starts one async fetch per asset of the lock,
 * wallpaper, theme and icon content, then awaits them in list order to publish progress.
 * themePackItem must be set first; otherwise most methods return early, isShowSwitchAnim returns
 * false and reportResourceUnlock reports empty strings.
 */
package com.bralerix.app.detail.theme

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.log.ConsumableEvent
import app.britenix.data.WallpaperRepository
import app.track.IconTracker
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.main.voucher.VoucherTracker
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.subscribe.SubscribeManager
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import prefs.PrefsUtils
import download.FileDownloader
import java.io.File

class ThemePackPreviewViewModel : ViewModel() {
    private val _downloadProgress = MutableLiveData<Int>()
    val downloadProgress: LiveData<Int> = _downloadProgress

    private val _downloadedEvent = MutableLiveData<ConsumableEvent<Unit>>()
    val downloadedEvent: LiveData<ConsumableEvent<Unit>> = _downloadedEvent

    private val _downloadFailedEvent = MutableLiveData<ConsumableEvent<Unit>>()
    val downloadFailedEvent: LiveData<ConsumableEvent<Unit>> = _downloadFailedEvent

    /**
     * An exception in the download coroutine, including one rethrown by a failed await, lands
     * here, so downloadFailedEvent fires and downloadedEvent is never posted for that run.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, _ ->
        _downloadFailedEvent.value = ConsumableEvent(Unit)
    }

    private val _itemUnlocked = MutableLiveData<Boolean>()
    val itemUnlocked: LiveData<Boolean> = _itemUnlocked

    private val _checkUnlocked = MutableLiveData<Boolean>()
    val checkUnlocked: LiveData<Boolean> = _checkUnlocked

    var themePackItem: ThemePackItem? = null
    var resType: String? = null

    /**
     * The fast paths post true even when notifyResult is false; only the repository lookup honours
     * the flag, and it still updates the item's lock when the flag is false.
     */
    fun checkIfUnlocked(notifyResult: Boolean) {
        val themePackItem = themePackItem ?: return
        if (themePackItem.lock?.type == 0) {
            _checkUnlocked.value = true
            return
        }
        if (SubscribeManager.isSubscribed) {
            _checkUnlocked.value = true
            return
        }
        viewModelScope.launch {
            val isUnlocked = WallpaperRepository.getUnlockedItems()
                .any { it.key == themePackItem.key }
            if (isUnlocked) {
                // Changes the lock on the shared item object in place rather than on a copy.
                themePackItem.lock = Lock.DEFAULT
            }
            if (notifyResult) {
                _checkUnlocked.value = isUnlocked
            }
        }
    }

    fun download(context: Context) {
        val themePackItem = themePackItem ?: return
        _downloadProgress.value = 0
        viewModelScope.launch(exceptionHandler) {
            val tasks = mutableListOf<Deferred<File?>>()
            tasks += async {
                themePackItem.lockContent?.imageUrl?.let { FileDownloader.download(it, context) }
            }
            themePackItem.lockContent?.parallax?.elements?.forEach {
                tasks += async { FileDownloader.download(it.url, context) }
            }
            themePackItem.lockContent?.gravityImage?.elements?.forEach {
                tasks += async { FileDownloader.download(it.url, context) }
            }

            themePackItem.lockContent?.videoUrl?.let {
                tasks += async { FileDownloader.download(it, context) }
            }

            tasks += async {
                themePackItem.wallContent?.imageUrl?.let { FileDownloader.download(it, context) }
            }
            themePackItem.wallContent?.parallax?.elements?.forEach {
                tasks += async { FileDownloader.download(it.url, context) }
            }
            themePackItem.wallContent?.gravityImage?.elements?.forEach {
                tasks += async { FileDownloader.download(it.url, context) }
            }
            themePackItem.wallContent?.videoUrl?.let {
                tasks += async { FileDownloader.download(it, context) }
            }
            themePackItem.themeContent?.detailPreviewUrl()?.let {
                tasks += async { FileDownloader.download(it, context) }
            }

            // One task is added for each icon config, including configs without a URL, so each of
            // them advances progress too.
            themePackItem.iconContent?.iconConfigs?.forEach { iconConfig ->
                tasks += async { iconConfig.url?.let { FileDownloader.download(it, context) } }
            }

            // Await the downloads in order, reporting progress as a percentage after each one
            var progress = 0
            val total = tasks.size
            // Tasks are awaited in list order, so progress advances only when earlier tasks
            // finish, even if later ones are already done. With 3 tasks, integer division posts
            // 33, 66, then 100.
            for (downloadTask in tasks) {
                downloadTask.await()
                progress += 1
                _downloadProgress.value = progress * 100 / total
            }
            _downloadedEvent.value = ConsumableEvent(Unit)
        }
    }

    /**
     * True only when both the lock image URL and the wallpaper image URL are non-null and
     * non-empty.
     */
    fun isShowSwitchAnim(): Boolean {
        if (themePackItem?.lockContent?.imageUrl.isNullOrEmpty()) return false
        if (themePackItem?.wallContent?.imageUrl.isNullOrEmpty()) return false
        return true
    }

    fun reportResourceUnlock() {
        VoucherTracker.report(
            TrackSpec().apply {
                // A null item is not an early return here, so the report is still sent with an
                // empty title and key.
                title = themePackItem?.title ?: ""
                key = themePackItem?.key ?: ""
            }
        )
    }

    fun reportThemePackShow(intent: Intent?) {
        val themePackItem = themePackItem ?: return
        intent ?: return
        // Both report methods build the spec the same way and differ only in the tracker call they
        // make.
        val spec = IconTracker.createSpec(themePackItem, resType)
        val completeSpec = IconTracker.fillSpec(spec, themePackItem)
        IconTracker.trackShow(intent, completeSpec)
    }

    fun reportThemePackUnlockClick(intent: Intent?) {
        val themePackItem = themePackItem ?: return
        intent ?: return
        val spec = IconTracker.createSpec(themePackItem, resType)
        val completeSpec = IconTracker.fillSpec(spec, themePackItem)
        IconTracker.trackUnlockClick(intent, completeSpec)
    }

    fun unlockThemePack() {
        viewModelScope.launch {
            val themePackItem = themePackItem ?: return@launch
            // The voucher count lives in prefs under "voucher_amount". At zero or below nothing
            // changes and itemUnlocked is not posted.
            val voucherAmount = PrefsUtils.getInt("voucher_amount", 0)
            if (voucherAmount > 0) {
                // Runs before the decrement, so if unlockItem throws, the later steps are skipped
                // and no voucher is spent.
                WallpaperRepository.unlockItem(themePackItem)
                PrefsUtils.putInt("voucher_amount", voucherAmount - 1)
                themePackItem.lock = Lock.DEFAULT
                _itemUnlocked.value = true
            }
        }
    }
}
