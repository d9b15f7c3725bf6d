/*
 * Backs a wallpaper detail screen. initialize loads the full Wallpaper through PageRepository,
 * sets the unlock status in checkIfUnlocked and downloads preview media into previewWallpaper.
 * doUnlockOrDownload then acts on that status: status 1 runs a timed progress loop and saves the
 * mapped content, and status 2 emits unlockEvent so the screen can call unlock. unlock saves the
 * content and sets status 1. wallpaperRes is the shared state that initialize sets and that
 * tracking, saving and buildWallpaperParams all read, so they see null until loading succeeds.
 */
package com.bralerix.app.ui.wallpaper.detail

import android.content.Intent
import androidx.core.net.toUri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.kk.wallpaper.pack.WallpaperContent
import com.bralerix.app.data.model.wallpaper.WallContent
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.app.ui.wallpaper.WallpaperTracker
import com.bralerix.app.ui.wallpaper.module.Wallpaper
import com.bralerix.app.ui.wallpaper.module.WallpaperResContent
import app.britenix.data.PageRepository
import app.britenix.data.WallpaperRepository
import app.track.ResourceType
import app.track.TrackSpecUtils
import wallpaper.mapper.WallpaperMapper
import appcontext.AppContextHolder
import parallax.ParallaxFeature
import download.FileDownloader
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WallpaperDetailNewViewModel(val intent: Intent) : ViewModel() {

    /**
     * Set by waitUnlockAd and cleared by closeWaitUnlockAd; callers read it through hasWaitAd.
     */
    private var hasWaitUnlockAd: Boolean = false
    val hasWaitAd: Boolean get() = hasWaitUnlockAd

    fun buildWallpaperParams(
        intent: Intent?,
        wallpaperContent: WallContent,
        target: String? = null
    ): TrackSpec {
        // Starts from the spec carried by the intent, or a new one, and overwrites its fields. tp
        // and unlockList come from wallpaperRes, so before initialize finishes, tp is "0". A null
        // target is also sent as "0".
        return (TrackSpecUtils.getTrackSpec(intent) ?: TrackSpec()).apply {
            type = ResourceType.WALLPAPER.typeName
            title = wallpaperContent.title ?: ""
            key = wallpaperContent.key ?: ""
            tp = wallpaperRes?.title ?: "0"
            unlockList = TrackSpecUtils.getUnlockList(wallpaperRes?.lock)
            this.target = target ?: "0"
        }
    }

    private val _previewWallpaper = MutableLiveData<WallpaperContent>()
    val previewWallpaper: LiveData<WallpaperContent> = _previewWallpaper

    private val _profileWallpaper = MutableLiveData<Wallpaper>()
    val profileWallpaper: LiveData<Wallpaper> = _profileWallpaper

    // 1: can be downloaded, 2: locked, 3: downloading, 4: downloaded
    private val _wallpaperStatus = MutableLiveData<Int>()
    val wallpaperStatus: LiveData<Int> = _wallpaperStatus

    private val _initializing = MutableLiveData<Boolean>()
    val initializing: LiveData<Boolean> = _initializing

    private val _isError = MutableLiveData<Boolean>()
    val isError: LiveData<Boolean> = _isError

    private val _downloadProgress = MutableLiveData<Int>()
    val downloadProgress: MutableLiveData<Int>
        get() = _downloadProgress

    private val _unlockEvent = MutableLiveData<Unit>()
    val unlockEvent: LiveData<Unit> = _unlockEvent

    /**
     * Assigned only in initialize, after PageRepository returns a non-null resource.
     */
    var wallpaperRes: Wallpaper? = null

    /**
     * Stays "0" until unlock sets "ad". Both apply reports send this value.
     */
    var unlockType = "0"

    fun closeWaitUnlockAd() {
        hasWaitUnlockAd = false
    }

    fun doUnlockOrDownload() {
        WallpaperTracker.onDownload(wallpaperRes)
        // A status of 3, 4 or null does nothing here, although the download is still tracked
        // above.
        when (_wallpaperStatus.value) {
            // can be downloaded
            1 -> {
                downloadResource()
            }

            // locked
            2 -> {
                _unlockEvent.value = Unit
            }
        }
    }

    /**
     * Fetches only one kind of media, in this order: video, gravity, parallax (only on devices
     * where ParallaxFeature reports support), then image. For example, content with both videoUrl
     * and imageUrl yields only videoUri. With no context it returns an empty WallpaperContent.
     */
    private suspend fun download(content: WallpaperResContent): WallpaperContent {
        val context = AppContextHolder.instance.context ?: return WallpaperContent()
        if (content.videoUrl != null) {
            val file = FileDownloader.downloadFile(content.videoUrl, context)
            return WallpaperContent(videoUri = file?.toUri())
        } else if (content.gravityImage != null) {
            val gravityElements = FileDownloader.downloadGravity(content.gravityImage, context)
            return WallpaperContent(gravity = gravityElements)
        } else if (content.parallax != null && ParallaxFeature.isSupported(context)) {
            val parallax = FileDownloader.downloadParallax(content.parallax, context)
            return WallpaperContent(parallax = parallax)
        } else {
            val file = content.imageUrl?.let { FileDownloader.downloadFile(it, context) }
            return WallpaperContent(wallpaperUri = file?.toUri())
        }
    }

    private fun downloadResource() {
        val data = wallpaperRes ?: return
        viewModelScope.launch {
            _wallpaperStatus.value = 3
            // Emits 21 values from 0 to 100, each followed by a wait of 50 to 100 ms, so progress
            // runs for roughly 1 to 2 seconds. No file is fetched here. Only the mapping and save
            // follow.
            for (i in 0..100 step 5) {
                _downloadProgress.value = i
                delay((50L..100L).random())
            }
            val wallContent = WallpaperMapper.toWallContent(data)
            WallpaperRepository.saveWallContent(wallContent)
            _wallpaperStatus.value = 4
        }
    }

    fun initialize(wallpaper: Wallpaper) {
        _profileWallpaper.value = wallpaper
        viewModelScope.launch {
            _initializing.value = true
            _isError.value = false
            val resource = PageRepository.loadWallpaper(wallpaper)
            // On failure, wallpaperRes and the status stay unset, so doUnlockOrDownload later does
            // nothing.
            if (resource == null) {
                _initializing.value = false
                _isError.value = true
                return@launch
            }
            wallpaperRes = resource
            // Runs in its own coroutine, and initialize does not wait for the status before it
            // starts the preview download.
            checkIfUnlocked()

            _previewWallpaper.value = download(resource.content)
            _initializing.value = false
        }
    }

    private fun checkIfUnlocked() {
        val data = wallpaperRes ?: return
        viewModelScope.launch {
            val list = WallpaperRepository.loadWallContents()
            // An already saved key gives 4, whatever the lock is. A lock type of 0 or an active
            // subscription gives 1. A null lock has a null type, which is not 0, so the wallpaper
            // counts as locked unless the user is subscribed.
            if (list.any { it.key == data.key }) {
                _wallpaperStatus.value = 4
            } else if (data.lock?.type == 0 || SubscribeManager.isSubscribed()) {
                _wallpaperStatus.value = 1
            } else {
                _wallpaperStatus.value = 2
            }
        }
    }

    fun reportDetailApply(target: String?) {
        WallpaperTracker.reportApply(wallpaperRes, unlockType, target)
    }

    fun reportDetailApplyClick() {
        WallpaperTracker.reportApplyClick(wallpaperRes, unlockType)
    }

    fun unlock() {
        // The type and the report are set before the null checks, so both happen even when no
        // resource has loaded.
        unlockType = "ad"
        WallpaperTracker.reportUnlock(wallpaperRes, "ad")
        val wallpaperContent = wallpaperRes ?: return
        val wlp = WallpaperMapper.toWallContent(wallpaperContent) ?: return

        viewModelScope.launch {
            WallpaperRepository.saveWallContent(wlp)
            // Sets status 1, not 4, even though the content is now saved. A later checkIfUnlocked
            // would report 4 for it.
            _wallpaperStatus.value = 1
        }
    }

    fun waitUnlockAd() {
        hasWaitUnlockAd = true
    }
}
