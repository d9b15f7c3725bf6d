/*
 * Holds an editable custom theme for the font screen and runs its background-image pipeline. On
 * creation it reapplies the default theme's stored background, text colour, opaque popup colour
 * and font. A loaded image passes through setDiyBgImageBitmap, which stores the raw bitmap and
 * then starts a blur using the theme's blur and brightness, publishing each bitmap on
 * adjustBitmapEvent. getCustomTheme packs the theme, track and both bitmaps into one reused
 * DiyCompleteTheme, while lock state, download progress and apply requests are exposed as
 * LiveData.
 */
package com.bralerix.handwriting.other

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.util.Log
import androidx.annotation.ColorInt
import androidx.annotation.IntRange
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import color.ColorUtil
import com.quaberia.diy.theme.complete.model.DiyCompleteTheme
import com.quaberia.diy.theme.complete.model.DiyThemeState
import com.quaberia.diy.theme.res.bg.BgBitmapHandle
import com.quaberia.diy.theme.res.bg.BgBlurProcessor
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.font.FontInfo
import com.bralerix.model.CustomTheme2
import config.DevFlags.DEV
import app.core.log.ConsumableEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.track.UnlockType

class FontOtherViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "FontOtherViewModel"
    }

    val customTheme2: CustomTheme2 = CustomTheme2.createDefaultTheme()
    /**
     * Unblurred source bitmap; while it is null, blur requests are ignored.
     */
    var imageBitmap: Bitmap? = null

    /**
     * 背景模糊处理后的图片
     */
    private var adjustImageBitmap: Bitmap? = null

    /**
     * Receives the raw bitmap first, then the blurred one once the blur coroutine finishes.
     */
    private val _adjustBitmapEvent = MutableLiveData<Bitmap?>()
    val adjustBitmapEvent: LiveData<Bitmap?> = _adjustBitmapEvent

    private val _downloadProgress = MutableLiveData<Int>()
    val downloadProgress: LiveData<Int> = _downloadProgress

    private val _applyThemeEvent = MutableLiveData<Boolean>()
    val applyThemeEvent: LiveData<Boolean> = _applyThemeEvent

    private val blurTask = BgBlurProcessor()

    private val bgBitmapHandle = BgBitmapHandle()

    private val completeTheme = DiyCompleteTheme()

    private val _themeStateEvent = MutableLiveData<DiyThemeState>()
    val themeStateEvent: LiveData<DiyThemeState> = _themeStateEvent

    private val _applyResourceEvent = MutableLiveData<ConsumableEvent<Boolean>>()
    val applyResourceEvent: LiveData<ConsumableEvent<Boolean>> = _applyResourceEvent

    var unlockType = UnlockType.AD

    init {
        initCurrentThemeResource()
    }

    private fun initCurrentThemeResource() {
        // 背景
        customTheme2.originalImagePath?.takeIf { it.isNotEmpty() }?.let {
            // Runs only when a non-empty original image path exists, and passes the inverse of
            // isSaved as the notSaved flag to the loader.
            setBgImageUri(customTheme2.originalBackgroundUri, customTheme2.downloadUrl, !customTheme2.isSaved)
        }
        // 字体颜色
        setTextColor(customTheme2.textColor)
        // popupBackgroundColor 设为不透明
        customTheme2.popupBackgroundColor = ColorUtil.withAlpha(255, customTheme2.popupBackgroundColor)
        // 字体
        setFontInfoItem(customTheme2.font)
    }

    /**
     * Marks the theme unsaved and reads brightness at call time, so a later brightness change
     * needs another call to take effect.
     */
    private fun setBgBlurBitmap(blur: Float) {
        val bitmap = imageBitmap ?: return
        customTheme2.isSaved = false
        customTheme2.blur = blur
        val brightness = customTheme2.brightness
        if (DEV) Log.i(TAG, "setBgBlurBitmap: blur = $blur , brightness = $brightness")
        viewModelScope.launch {
            adjustImageBitmap = blurTask.blur(getApplication(), bitmap, blur, brightness)
            _adjustBitmapEvent.value = adjustImageBitmap
        }
    }

    private fun setBgImageUri(uri: Uri?, downloadUrl: String, notSaved: Boolean) {
        uri ?: return
        // Path and URL are recorded before the asynchronous load, so the theme points at the new
        // image even before its bitmap arrives.
        customTheme2.originalImagePath = uri.toString()
        customTheme2.downloadUrl = downloadUrl
        viewModelScope.launch {
            val result = bgBitmapHandle.handle(getApplication(), uri, notSaved)
            setDiyBgImageBitmap(result.bitmap, result.color)
        }
    }

    /**
     * The blurred copy starts as the raw bitmap so a preview exists before blurring completes. The
     * background colour is reset to white, and the popup colour changes only when the extracted
     * colour is not pure white.
     */
    private fun setDiyBgImageBitmap(bitmap: Bitmap?, @ColorInt popupBackgroundColor: Int) {
        imageBitmap = bitmap
        adjustImageBitmap = bitmap
        _adjustBitmapEvent.value = bitmap
        customTheme2.backgroundColor = Color.WHITE
        if (popupBackgroundColor != Color.WHITE) {
            customTheme2.popupBackgroundColor = popupBackgroundColor
            setPopupBackgroundColor(popupBackgroundColor)
        }
        // Re-blurs with the stored blur level so a new image keeps the current setting.
        setBgBlurBitmap(customTheme2.blur)
    }

    private fun setPopupBackgroundColor(@ColorInt color: Int) {
        customTheme2.popupBackgroundColor = ColorUtil.withAlpha(255, color)
    }

    fun setFontInfoItem(font: FontInfo?) {
        font ?: return
        customTheme2.isSaved = false
        customTheme2.font = font
        if (DEV) Log.i(TAG, "setFontInfoItem: item = $font")
    }

    /**
     * For 0x80FF0000 this gives text 0xFFFF0000 (alpha 255, opaque) and hint 0x66FF0000 (alpha
     * 102, about 40%).
     */
    fun setTextColor(@ColorInt color: Int) {
        val inputTextColor = ColorUtil.withAlpha(255, color)
        val hintTextColor = ColorUtil.withAlpha(102, color)
        customTheme2.textColor = inputTextColor
        customTheme2.hintLabelColor = hintTextColor
        if (DEV) Log.i(TAG, "setTextColor: color = $color")
    }

    /**
     * Only raises the flag; observers of applyThemeEvent do the actual work.
     */
    fun applyTheme() {
        if (DEV) Log.i(TAG, "applyTheme: ")
        _applyThemeEvent.value = true
    }

    /**
     * 下载其它字体
     */
    fun downloadOtherFont() {
        // Simulated progress: three steps 600 ms apart, each picking a random value from the
        // current value up to 33 more, so it stays at most 99 (for example 0→20→45→60) before
        // jumping to 100.
        viewModelScope.launch {
            var progress = 0
            repeat(3) {
                delay(600L)
                progress = (progress..(progress + 33)).random()
                _downloadProgress.value = progress
            }
            // 下载完成
            _downloadProgress.value = 100
        }
    }

    /**
     * Uses postValue so it can be called off the main thread; it shares downloadProgress with
     * downloadOtherFont.
     */
    fun updateSaveCustomProgress(@IntRange progress: Int) {
        _downloadProgress.postValue(progress)
    }

    /**
     * Returns the same instance on every call, overwritten with the current state.
     */
    fun getCustomTheme(track: TrackSpec): DiyCompleteTheme {
        completeTheme.setTheme(customTheme2)
        completeTheme.setTrack(track)
        completeTheme.setImageBitmap(imageBitmap)
        completeTheme.setAdjustImageBitmap(adjustImageBitmap)
        if (DEV) Log.i(TAG, "getCustomThemeResult: completeTheme = $completeTheme")
        return completeTheme
    }

    fun initThemeStatus() {
        // Type 2 means subscribed and 0 means not subscribed; isLockStatus treats only 0 as
        // locked.
        updateThemeState(if (SubscribeManager.SubscribeState.isSubscribed()) 2 else 0)
    }

    fun isLockStatus(): Boolean {
        // Returns false when no state has been set yet.
        return themeStateEvent.value?.type == 0
    }

    fun updateThemeState(type: Int) {
        // Uses setValue, so it must be called on the main thread.
        _themeStateEvent.value = DiyThemeState(type)
    }
}
