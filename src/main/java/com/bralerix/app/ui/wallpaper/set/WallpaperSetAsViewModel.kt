/*
 * Applies the selected WallContent as the device wallpaper and reports the outcome to the UI
 * through LiveData. apply picks one kind in a fixed order: parallax, gravity, video, then still
 * image. It downloads that kind's assets, hands them to the matching manager or helper, and then
 * saves the wallpaper to the repository. For the three live kinds, it emits applied if this app's
 * matching service is already the active live wallpaper; otherwise it emits a one-shot request so
 * the UI can ask the system to switch. Callers set wallpaper before calling apply.
 */
package com.bralerix.app.ui.wallpaper.set

import android.app.Application
import android.net.Uri
import android.text.TextUtils

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.core.log.ConsumableEvent
import app.core.log.getCurrentWallpaperInfo
import app.britenix.data.WallpaperRepository

import video.VideoWallpaperHelper

import com.kk.parallax.wallpaper.ParallaxWallpaperManager
import com.kk.parallax.wallpaper.ParallaxWallpaperService
import com.kk.parallax3d.model.Parallax
import com.bralerix.app.data.model.wallpaper.WallContent
import com.wallo.gwp.GravityWallpaperManager
import com.wallo.gwp.GravityWallpaperService
import com.wallo.jbox2d.BoxElements
import com.wallo.videowallpaper.VideoWallpaperService

import parallax.ParallaxFeature

import download.FileDownloader
import media.SolidWallpaperSetter

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WallpaperSetAsViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Becomes true at the start of each apply and is set false only by onApplyCanceled or the
     * exception handler.
     */
    private val _applying = MutableLiveData<Boolean>()
    private val applying: LiveData<Boolean> = _applying
    /**
     * Carries the which value from the still-image path, or 0 from the live paths and from a
     * still-image apply without which.
     */
    private val _applied: MutableLiveData<ConsumableEvent<Int>> = MutableLiveData()
    private val applied: LiveData<ConsumableEvent<Int>> = _applied
    /**
     * Emitted after the parallax assets are already stored, when this app's parallax service is
     * not the active live wallpaper.
     */
    private val _setParallaxWallpaper: MutableLiveData<ConsumableEvent<Unit>> = MutableLiveData()
    private val setParallaxWallpaper: LiveData<ConsumableEvent<Unit>> = _setParallaxWallpaper
    private val _setGravityWallpaper: MutableLiveData<ConsumableEvent<Unit>> = MutableLiveData()
    private val setGravityWallpaper: LiveData<ConsumableEvent<Unit>> = _setGravityWallpaper
    private val _setVideoWallpaper: MutableLiveData<ConsumableEvent<Unit>> = MutableLiveData()
    private val setVideoWallpaper: LiveData<ConsumableEvent<Unit>> = _setVideoWallpaper

    // A failed apply only ends the "applying" state.
    private val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Runs for any throwable in the apply coroutine, including the IllegalStateExceptions
            // thrown on a null download, so neither applied nor the save happens.
            _applying.value = false
        }
    }

    /**
     * Read into a local when the apply coroutine starts, so the rest of that apply works on the
     * value read at that point.
     */
    var wallpaper: WallContent? = null

    private val context = application

    fun getApplied() = applied
    fun getApplying() = applying
    fun getSetGravityWallpaper() = setGravityWallpaper
    fun getSetParallaxWallpaper() = setParallaxWallpaper
    fun getSetVideoWallpaper() = setVideoWallpaper

    /**
     * Clears only the flag; an apply coroutine that is already running continues.
     */
    fun onApplyCanceled() {
        _applying.value = false
    }

    /**
     * Example: a wallpaper with only imageUrl and apply(2) goes to setSolidWallpaper(url, 2) and
     * emits applied with 2; with only videoUrl, it emits applied 0 or the video request event.
     */
    fun apply(which: Int? = null) {
        _applying.value = true
        viewModelScope.launch(exceptionHandler) {
            // With no wallpaper set, the coroutine ends without any event and without saving.
            val wallpaper = wallpaper ?: return@launch
            val parallax = wallpaper.parallax
            val gravity = wallpaper.gravityImage
            val video = wallpaper.videoUrl
            val url = wallpaper.imageUrl
            // Example: a wallpaper with both parallax and videoUrl, on a device where
            // ParallaxFeature is unavailable, is applied as video.
            if (parallax != null && ParallaxFeature.isAvailable(context)) {
                setParallaxWallpaper(parallax)
            } else if (gravity != null) {
                setGravityWallpaper(gravity)
            } else if (video != null) {
                setVideoWallpaper(video)
            } else if (url != null) {
                setSolidWallpaper(url, which)
            }
            // Reached only when the chosen branch returns normally, and also when all four fields
            // are null and nothing was set.
            WallpaperRepository.saveWallpaper(wallpaper)
        }
    }

    private suspend fun setParallaxWallpaper(parallax: Parallax) {
        val newParallax = FileDownloader.downloadParallax(parallax, context)
            ?: throw IllegalStateException("Parallax download returned no file")
        ParallaxWallpaperManager.setParallax(context, newParallax)
        // A failed lookup counts as "not current", so the UI gets the request event instead of the
        // apply failing.
        val currentWallpaperInfo = try {
            getCurrentWallpaperInfo(context)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
        // Already our live wallpaper: done; otherwise the UI has to ask the system to set it.
        if (currentWallpaperInfo != null &&
            TextUtils.equals(currentWallpaperInfo.packageName, context.packageName)
            && TextUtils.equals(
                currentWallpaperInfo.serviceName,
                ParallaxWallpaperService::class.qualifiedName
            )
        ) {
            _applied.value = ConsumableEvent(0)
        } else {
            _setParallaxWallpaper.value = ConsumableEvent(Unit)
        }
    }

    private suspend fun setGravityWallpaper(elements: BoxElements) {
        val newElements = FileDownloader.downloadElements(elements, context)
            ?: throw IllegalStateException("Gravity download returned no file")
        GravityWallpaperManager.setElements(newElements)
        val currentWallpaperInfo = try {
            getCurrentWallpaperInfo(context)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
        if (currentWallpaperInfo != null &&
            TextUtils.equals(currentWallpaperInfo.packageName, context.packageName)
            && TextUtils.equals(
                currentWallpaperInfo.serviceName,
                GravityWallpaperService::class.qualifiedName
            )
        ) {
            // Unlike the parallax and video paths, an already-active gravity service also gets
            // GravityWallpaperManager.start before applied is emitted.
            GravityWallpaperManager.start(context)
            _applied.value = ConsumableEvent(0)
        } else {
            _setGravityWallpaper.value = ConsumableEvent(Unit)
        }
    }

    private suspend fun setVideoWallpaper(url: String) {
        val file = FileDownloader.downloadFile(url, context)
            ?: throw IllegalStateException("Video download returned no file")
        // A failed download throws, so no video is set, no event follows and nothing is saved.
        file.let {
            VideoWallpaperHelper.setVideo(context, 1, Uri.fromFile(it), 0)
        }
        val currentWallpaperInfo = try {
            getCurrentWallpaperInfo(context)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
        if (currentWallpaperInfo != null &&
            TextUtils.equals(currentWallpaperInfo.packageName, context.packageName)
            && TextUtils.equals(
                currentWallpaperInfo.serviceName,
                VideoWallpaperService::class.qualifiedName
            )
        ) {
            _applied.value = ConsumableEvent(0)
        } else {
            _setVideoWallpaper.value = ConsumableEvent(Unit)
        }
    }

    private suspend fun setSolidWallpaper(url: String, which: Int?) {
        // Download and set run on the IO dispatcher; the event below is posted only after
        // withContext returns to the launching coroutine's context, where LiveData.value may be
        // assigned.
        withContext(Dispatchers.IO) {
            (FileDownloader.downloadFile(url, context)
                ?: throw IllegalStateException("Image download returned no file")).let {
                SolidWallpaperSetter.set(context, it, which)
            }
        }
        _applied.value = ConsumableEvent(which ?: 0)
    }
}
