package com.bralerix.app.main.keyboard.detail

import android.app.Application
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.britenix.data.PageRepository
import app.track.IconTracker
import app.track.ResourceType
import app.track.TrackSpecUtils
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.data.model.common.ViewState
import com.bralerix.app.data.model.keyboard.KeyboardDetail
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
 * One keyboard theme of the keyboard tab's slide pages, by its key: its detail, unlock state and
 * download. unlockState: 1 locked, 2 unlocked (download), 3 downloading, 4 download failed,
 * 5 downloaded, 6 applied. Progress and results come as the download service's broadcasts
 * (handleDownload).
 */
class KeyboardDetailViewModel(application: Application) : AndroidViewModel(application) {

    /** What the tryout opens after an apply: the theme and its pack's package name. */
    data class PreviewApplyData(val item: KeyboardDetail?, val path: String?) {
        val theme: KeyboardDetail? get() = item
        val themeInfo: String? get() = path
    }

    private val _themeInfoState = MutableLiveData<ViewState<KeyboardDetail?>>()
    /** state: 1 loading, 2 loaded (date holds the theme), any other value failed. */
    val themeInfoState: LiveData<ViewState<KeyboardDetail?>> = _themeInfoState

    private val _unlockState = MutableLiveData<Int>()
    val unlockState: LiveData<Int> = _unlockState

    private val _downloadProgress = MutableLiveData<Int>()
    val downloadProgress: LiveData<Int> = _downloadProgress

    private val _previewApplyState = MutableLiveData<PreviewApplyData>()
    val previewApplyState: LiveData<PreviewApplyData> = _previewApplyState

    private var detail: KeyboardDetail? = null
    private var detailShown = false

    /** A detail handed over for this key is used as is; otherwise it is fetched by the key. */
    fun fetchThemeDetail(themeId: String, cached: KeyboardDetail?) {
        _themeInfoState.value = ViewState(1, null)
        viewModelScope.launch {
            val detail = cached?.takeIf { it.key == themeId || themeId.isEmpty() }
                ?: themeId.takeIf { it.isNotEmpty() }
                    ?.let { PageRepository.getKeyboardItem(it) }
                    ?.let { KeyboardDetail.from(it) }
            this@KeyboardDetailViewModel.detail = detail
            if (detail == null) {
                _themeInfoState.value = ViewState(3, null)
                return@launch
            }
            _themeInfoState.value = ViewState(2, detail)
            refreshState(detail)
        }
    }

    /** Applied, downloaded, downloading, then unlocked (free, subscribed or unlocked before) or locked. */
    private suspend fun refreshState(detail: KeyboardDetail) {
        val pkgName = detail.pkgName
        _unlockState.value = when {
            ThemeManager.getInstance().isCurrentTheme(pkgName) -> 6
            ThemeManager.getInstance().isThemeDownloaded(pkgName) ||
                    DownloadedThemeStore.getInstance().getPkgNames().contains(pkgName) -> 5
            DownloadTaskManager.getInstance().getTask(detail.zipUrl) != null -> 3
            (detail.lock?.type ?: 1) == 0 || SubscribeManager.isSubscribed() -> 2
            withContext(Dispatchers.IO) { KeyboardUnlockStateFetcher(pkgName.orEmpty()) } -> 2
            else -> 1
        }
    }

    fun onSubscribeChange() {
        if (_unlockState.value == 1) _unlockState.value = 2
    }

    /** The unlock video was watched: the theme stays unlocked. */
    fun unlockTheme() {
        detail?.pkgName?.let { KeyboardUnlockStore.unlock(it) }
        _unlockState.value = 2
    }

    fun downloadTheme() {
        val detail = detail ?: return
        val url = detail.zipUrl ?: return
        val pkgName = detail.pkgName ?: return
        PackThemeDownloadService.startDownload(getApplication(), detail.name, url, pkgName, false)
        _unlockState.value = 3
    }

    /** Applies the downloaded pack theme; the tryout then opens on it. */
    fun applyThemePreview() {
        val pkgName = detail?.pkgName ?: return
        val packTheme = ThemeManager.getInstance().getPackTheme(pkgName) ?: return
        ThemeManager.getInstance().applyTheme(packTheme, false)
        _unlockState.value = 6
        _previewApplyState.value = PreviewApplyData(detail, pkgName)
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
                    _unlockState.value = 5
                } else {
                    _unlockState.value = 4
                }
            }
        }
    }

    // region Tracking

    /** The keyboard's spec: what the page's intent carries, with this theme and its lock. */
    fun buildKeyboardParams(intent: Intent?): TrackSpec {
        val spec = TrackSpecUtils.fromIntent(intent)
        spec.type = ResourceType.KEYBOARD.typeName
        detail?.let {
            spec.key = it.key
            spec.title = it.name
            spec.target = it.name
        }
        TrackSpecUtils.applyLock(spec, detail?.lock ?: Lock.DEFAULT)
        return spec
    }

    /** Once per theme detail, and only when it has loaded. */
    fun reportDetailShow(intent: Intent?) {
        if (detailShown || detail == null) return
        detailShown = true
        IconTracker.reportShow(intent, buildKeyboardParams(intent))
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
