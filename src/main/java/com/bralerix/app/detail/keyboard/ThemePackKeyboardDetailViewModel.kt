package com.bralerix.app.detail.keyboard

import android.app.Application
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.core.log.ConsumableEvent
import app.track.IconTracker
import app.track.ResourceType
import app.track.TrackSpecUtils
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.data.model.keyboard.KeyboardDetail
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.detail.theme2.KeyboardUnlockStateFetcher
import com.bralerix.app.detail.theme2.KeyboardUnlockStore
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.service.PackThemeDownloadService
import download.DownloadTaskManager
import keyboard.DownloadedThemeStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import theme.ThemeManager

/**
 * The keyboard tab of a theme pack: the pack's keyboard theme, its unlock state and its download.
 * unlockState: 1 locked, 2 unlocked (download), 3 downloading, 4 download failed, 5 downloaded,
 * 6 applied. Download progress and results arrive as the download service's broadcasts
 * (handleDownload).
 */
class ThemePackKeyboardDetailViewModel(application: Application) : AndroidViewModel(application) {

    /** What the tryout opens after an apply: the theme's key (its package) and a preview uri ("" for a pack theme). */
    data class PreviewApplyState(val themeKey: String?, val uri: String?)

    /** state: 1 loading, 2 loaded (date holds the theme), any other value failed. */
    data class ThemeInfoState(val state: Int, val date: KeyboardDetail? = null)

    companion object {
        const val STATE_LOCKED = 1
        const val STATE_UNLOCKED = 2
        const val STATE_DOWNLOADING = 3
        const val STATE_DOWNLOAD_FAILED = 4
        const val STATE_DOWNLOADED = 5
        const val STATE_APPLIED = 6
    }

    private val _themeInfoState = MutableLiveData<ThemeInfoState>()
    val themeInfoState: LiveData<ThemeInfoState> = _themeInfoState

    private val _unlockState = MutableLiveData<Int>()
    val unlockState: LiveData<Int> = _unlockState

    private val _downloadProgress = MutableLiveData<Int>()
    val downloadProgress: LiveData<Int> = _downloadProgress

    private val _previewApplyState = MutableLiveData<ConsumableEvent<PreviewApplyState>>()
    val previewApplyState: LiveData<ConsumableEvent<PreviewApplyState>> = _previewApplyState

    private var themePackItem: ThemePackItem? = null
    private var packType: String? = null
    private var detail: KeyboardDetail? = null

    /** True while the user waits for the unlock video to load. */
    var hasWaitAd = false
        private set

    fun attachThemeDetail(item: ThemePackItem, packType: String?) {
        themePackItem = item
        this.packType = packType
        _themeInfoState.value = ThemeInfoState(1)
        val detail = KeyboardDetail.from(item)
        this.detail = detail
        if (detail == null) {
            _themeInfoState.value = ThemeInfoState(3)
            return
        }
        _themeInfoState.value = ThemeInfoState(2, detail)
        viewModelScope.launch { refreshState(detail) }
    }

    /** Applied, downloaded, downloading, then unlocked (free, subscribed or unlocked before) or locked. */
    private suspend fun refreshState(detail: KeyboardDetail) {
        val pkgName = detail.pkgName
        _unlockState.value = when {
            ThemeManager.getInstance().isCurrentTheme(pkgName) -> STATE_APPLIED
            ThemeManager.getInstance().isThemeDownloaded(pkgName) ||
                    DownloadedThemeStore.getInstance().getPkgNames().contains(pkgName) -> STATE_DOWNLOADED
            DownloadTaskManager.getInstance().getTask(detail.zipUrl) != null -> STATE_DOWNLOADING
            (detail.lock?.type ?: 1) == 0 || SubscribeManager.isSubscribed() -> STATE_UNLOCKED
            withContext(Dispatchers.IO) { KeyboardUnlockStateFetcher(pkgName.orEmpty()) } -> STATE_UNLOCKED
            else -> STATE_LOCKED
        }
    }

    fun onSubscribeChange() {
        if (_unlockState.value == STATE_LOCKED) _unlockState.value = STATE_UNLOCKED
    }

    /** The unlock video was watched: the theme stays unlocked. */
    fun unlockTheme() {
        detail?.pkgName?.let { KeyboardUnlockStore.unlock(it) }
        _unlockState.value = STATE_UNLOCKED
    }

    fun downloadTheme() {
        val detail = detail ?: return
        val url = detail.zipUrl ?: return
        val pkgName = detail.pkgName ?: return
        PackThemeDownloadService.startDownload(getApplication(), detail.name, url, pkgName, false)
        _unlockState.value = STATE_DOWNLOADING
    }

    /** Applies the downloaded pack theme; the tryout then opens on it. */
    fun applyThemePreview() {
        val pkgName = detail?.pkgName ?: return
        val packTheme = ThemeManager.getInstance().getPackTheme(pkgName) ?: return
        ThemeManager.getInstance().applyTheme(packTheme, false)
        _unlockState.value = STATE_APPLIED
        _previewApplyState.value = ConsumableEvent(PreviewApplyState(pkgName, ""))
    }

    fun waitUnlockAd() {
        hasWaitAd = true
    }

    fun closeWaitUnlockAd() {
        hasWaitAd = false
    }

    /** A broadcast of the download service, for this theme's zip only. */
    fun handleDownload(intent: Intent?) {
        val detail = detail ?: return
        if (intent == null || !TextUtils.equals(intent.getStringExtra("url"), detail.zipUrl)) return
        when (intent.action) {
            PackThemeDownloadService.ACTION_PROGRESS_CHANGED -> _downloadProgress.value = intent.getIntExtra("progress", -1)
            PackThemeDownloadService.ACTION_STATUS_CHANGED -> {
                if (intent.getIntExtra("status", -1) == PackThemeDownloadService.STATUS_DONE) {
                    ThemeManager.getInstance().refreshDownloadedThemes()
                    _unlockState.value = STATE_DOWNLOADED
                } else {
                    _unlockState.value = STATE_DOWNLOAD_FAILED
                }
            }
        }
    }

    // region Tracking

    /** The keyboard's spec: super theme (subtype keyboard) or keyboard, with the pack and its lock. */
    fun buildKeyboardParams(intent: Intent?): TrackSpec {
        val item = themePackItem ?: return TrackSpecUtils.fromIntent(intent)
        val spec = if (packType == ResourceType.SUPERTHEM.typeName) {
            IconTracker.buildSuperThemeSpec(ResourceType.KEYBOARD, item)
        } else {
            IconTracker.buildSpec(ResourceType.KEYBOARD, item)
        }
        spec.target = detail?.name.orEmpty()
        TrackSpecUtils.applyLock(spec, item.lock ?: Lock.DEFAULT)
        TrackSpecUtils.fillFromIntent(spec, intent)
        return spec
    }

    fun reportApplied(intent: Intent?) = IconTracker.reportApplied(intent, buildKeyboardParams(intent))

    fun reportApplyClick(intent: Intent?) = IconTracker.reportApplyClick(intent, buildKeyboardParams(intent))

    fun reportUnlockClick(intent: Intent?) = IconTracker.reportUnlockClick(intent, buildKeyboardParams(intent))

    fun reportUnlocked(intent: Intent?) = IconTracker.trackAdUnlock(intent, buildKeyboardParams(intent))

    /** A free (or subscriber's) keyboard went straight to its download. */
    fun reportUnlockedForFree(intent: Intent?) =
        IconTracker.reportUnlocked(intent, buildKeyboardParams(intent).apply { unlockType = "free" })

    // endregion
}
