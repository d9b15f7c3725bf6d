/*
 * Backs one wallpaper tab of a theme pack page, and attach must come first: it stores the pack,
 * starts downloading the tab's content into wallpaper and computes itemUnlocked. onSubscribeChange
 * recomputes that flag, while unlock sets it true at once and saves the unlock. Subclasses change
 * which content is shown, its resource type and where unlocks are stored through the protected
 * open members, so download and reporting stay shared. Each report method builds a TrackSpec from
 * the launching intent's spec plus this content and the pack.
 */
package com.bralerix.app.ui.wallpaper

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.britenix.data.WallpaperRepository
import app.track.IconTracker
import app.track.ResourceType
import app.track.TrackSpecUtils
import appcontext.AppContextHolder
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.data.model.wallpaper.WallContent
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.kk.wallpaper.pack.WallpaperContent
import download.FileDownloader
import kotlinx.coroutines.launch
import parallax.ParallaxFeature

/**
 * The home-screen wallpaper tab of a theme pack: downloads the pack's wallpaper for the preview,
 * knows whether it is unlocked (free pack, subscriber or unlocked before) and reports the tab's
 * clicks on the resource detail page.
 */
open class WallpaperDetailViewModel : ViewModel() {

    /**
     * Written as the type of every spec built here; a subclass overrides it for its own tab.
     */
    protected open val resourceType = ResourceType.WALLPAPER

    var themePackItem: ThemePackItem? = null
        private set
    private var packType: String? = null

    private val _wallpaper = MutableLiveData<WallpaperContent>()
    val wallpaper: LiveData<WallpaperContent> = _wallpaper

    private val _itemUnlocked = MutableLiveData<Boolean>()
    val itemUnlocked: LiveData<Boolean> = _itemUnlocked

    /**
     * Set by waitUnlockAd and cleared by closeWaitUnlockAd; the view model only keeps the flag for
     * the screen to read.
     */
    var hasWaitAd = false
        private set

    /** The part of the pack this tab shows. */
    protected open fun content(item: ThemePackItem): WallContent? = item.wallContent

    protected open suspend fun unlockedBefore(content: WallContent): Boolean =
        WallpaperRepository.getUnlockedWallpapers().any { it.key == content.key }

    protected open suspend fun saveUnlocked(content: WallContent) = WallpaperRepository.unlockWallpaper(content)

    fun attach(item: ThemePackItem, packType: String?) {
        themePackItem = item
        this.packType = packType
        // A pack without content for this tab gets no download and no unlock check, so both
        // LiveData stay unset.
        val content = content(item) ?: return
        viewModelScope.launch { _wallpaper.value = download(content) }
        refreshUnlocked()
    }

    fun onSubscribeChange() = refreshUnlocked()

    private fun refreshUnlocked() {
        val item = themePackItem ?: return
        val content = content(item) ?: return
        // Checked in order with short-circuiting: a free lock or a subscription makes it true
        // without reading the saved unlocks; otherwise it is true only if a saved unlock has the
        // same key.
        viewModelScope.launch {
            _itemUnlocked.value = IconTracker.isFree(item.lock) || SubscribeManager.isSubscribed() ||
                unlockedBefore(content)
        }
    }

    fun unlock() {
        // Set before anything is saved so the screen unlocks at once, even when there is no
        // content to save.
        _itemUnlocked.value = true
        val content = themePackItem?.let { content(it) } ?: return
        viewModelScope.launch { saveUnlocked(content) }
    }

    fun waitUnlockAd() {
        hasWaitAd = true
    }

    fun closeWaitUnlockAd() {
        hasWaitAd = false
    }

    /** The spec that the intent carries (or a new one) with this wallpaper and the pack's lock. */
    fun buildWallpaperParams(intent: Intent?, content: WallContent, target: String? = null): TrackSpec {
        return (TrackSpecUtils.getTrackSpec(intent) ?: TrackSpec()).apply {
            type = resourceType.typeName
            title = content.title ?: ""
            key = content.key ?: ""
            // A missing pack title is sent as "0" rather than empty, the same fallback used for
            // target below.
            tp = themePackItem?.title ?: "0"
            unlockList = TrackSpecUtils.getUnlockList(themePackItem?.lock)
            this.target = target ?: "0"
        }
    }

    fun reportUnlockClick(intent: Intent?, content: WallContent) =
        IconTracker.reportUnlockClick(intent, buildWallpaperParams(intent, content))

    fun reportApplyClick(intent: Intent?, content: WallContent) =
        IconTracker.reportApplyClick(intent, buildWallpaperParams(intent, content))

    fun reportUnlocked(intent: Intent?, content: WallContent) =
        IconTracker.reportUnlocked(intent, buildWallpaperParams(intent, content))

    /** [target] is where the wallpaper was set (home, lock screen or both). */
    fun reportApplied(intent: Intent?, target: String?) {
        val content = themePackItem?.let { content(it) } ?: return
        IconTracker.reportApplied(intent, buildWallpaperParams(intent, content, target))
    }

    /** Video first, then gravity, parallax (where the device supports it) and the still image. */
    private suspend fun download(content: WallContent): WallpaperContent {
        val context = AppContextHolder.getInstance().getContext()
        // Each kind returns as soon as it is found, so only one is fetched: a pack with both a
        // video and an image downloads only the video.
        content.videoUrl?.let { url ->
            return WallpaperContent(videoUri = FileDownloader.downloadFile(url, context)?.let { Uri.fromFile(it) })
        }
        content.gravityImage?.let { return WallpaperContent(gravity = FileDownloader.downloadGravityImage(it, context)) }
        val parallax = content.parallax
        // A parallax wallpaper on a device without parallax support falls through to the still
        // image.
        if (parallax != null && ParallaxFeature.isSupported(context)) {
            return WallpaperContent(parallax = FileDownloader.downloadParallax(parallax, context))
        }
        // No image either gives an empty WallpaperContent; if the downloader returns no file, the
        // URI stays null.
        val url = content.imageUrl ?: return WallpaperContent()
        return WallpaperContent(wallpaperUri = FileDownloader.downloadFile(url, context)?.let { Uri.fromFile(it) })
    }
}
