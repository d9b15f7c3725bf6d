package com.quaberia.diy.theme.create

import app.core.log.ConsumableEvent
import app.core.log.UriUtil
import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import androidx.annotation.ColorInt
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.quaberia.diy.theme.complete.model.DiyCompleteTheme
import com.quaberia.diy.theme.create.model.DiyThemeLockGroup
import com.quaberia.diy.theme.res.bg.BgBitmapHandle
import com.quaberia.diy.theme.res.bg.BgBlurProcessor
import com.quaberia.diy.theme.res.button.model.ButtonInfo
import com.quaberia.diy.theme.res.button.model.DiyButtonItem
import com.quaberia.diy.theme.res.effect.ButtonEffectItem
import com.quaberia.diy.theme.res.font.model.DiyFontInfoItem
import com.quaberia.diy.theme.res.sound.model.DiySoundItem
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.track.TrackSpec
import com.bralerix.model.CustomTheme2
import color.ColorUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import config.DevFlags
import app.theme2.CustomTheme
import sound.SoundManager

class CreateThemeViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "CreateThemeViewModel"
    }

    private var _customTheme: CustomTheme2? = null
    /**
     * Until attach sets the backing theme, each read builds a fresh default theme, so changes made
     * before attach are not kept; attach must be called first.
     */
    val customTheme2: CustomTheme2
        get() = _customTheme ?: CustomTheme2.createDefaultTheme()

    private var imageBitmap: Bitmap? = null
    /**
     * Holds the blurred and brightened version of imageBitmap once a blur job finishes; until then
     * it is the raw bitmap.
     */
    private var adjustImageBitmap: Bitmap? = null

    var isFloatButtonSave = false

    /**
     * 当前自定义类型
     */
    var resType: Int = 0

    /**
     * Maps a tab position to whether that tab reported success; a position with no entry counts as
     * unfinished in getNextFinishPos.
     */
    private val tabFinishMap = hashMapOf<Int, Boolean>()

    private val blurTask = BgBlurProcessor()
    private val bgBitmapHandle = BgBitmapHandle()
    /**
     * Only the latest blur and load jobs are kept, so a new request cancels the one still running
     * and a stale result cannot overwrite a newer one.
     */
    private var bgBlurTask: Job? = null
    private var bgLoadTask: Job? = null

    private val _adjustBitmapEvent = MutableLiveData<Bitmap>()
    val adjustBitmapEvent: LiveData<Bitmap>
        get() = _adjustBitmapEvent

    /**
     * 背景的变化，就用其监听
     */
    private val _bgImageBitmapEvent = MutableLiveData<Bitmap>()
    val bgImageBitmapEvent: LiveData<Bitmap>
        get() = _bgImageBitmapEvent

    /**
     * 按键的变化，只要监听这个就行
     */
    private val _buttonChangedEvent = MutableLiveData<Boolean>()
    val buttonChangedEvent: LiveData<Boolean>
        get() = _buttonChangedEvent

    /**
     * 字体颜色的变化，只要监听这个就行
     */
    private val _textColorChangedEvent = MutableLiveData<Boolean>()
    val textColorChangedEvent: LiveData<Boolean>
        get() = _textColorChangedEvent

    /**
     * button的边距
     */
    private val _textMarginEvent = MutableLiveData<Boolean>()
    val textMarginEvent: LiveData<Boolean>
        get() = _textMarginEvent

    /**
     * 字体的变化，只要监听这个就行
     */
    private val _textFontChangedEvent = MutableLiveData<Boolean>()
    val textFontChangedEvent: LiveData<Boolean>
        get() = _textFontChangedEvent

    /**
     * 按键特效的变化，只要监听这个就行
     */
    private val _effectItemChangedEvent = MutableLiveData<Boolean>()
    val effectItemChangedEvent: LiveData<Boolean>
        get() = _effectItemChangedEvent

    private val _showPreviewEvent = MutableLiveData<ConsumableEvent<Boolean>>()
    val showPreviewEvent: LiveData<ConsumableEvent<Boolean>>
        get() = _showPreviewEvent

    /**
     * 通知更换tab的图标
     */
    private val _changeTabIconEvent = MutableLiveData<ConsumableEvent<Any?>>()
    val changeTabIconEvent: LiveData<ConsumableEvent<Any?>>
        get() = _changeTabIconEvent

    /**
     * 当前 Tab stage 的 分享数据
     */
    private val _shareMap = hashMapOf<Int, List<Any>>()

    /**
     * Reused by getCustomThemeResult, which hands out this same instance each time; buttonThumbUrl
     * is only written by setButtonItem.
     */
    private val completeTheme = DiyCompleteTheme()

    private val lockGroup = DiyThemeLockGroup()

    /**
     * 是否有更换过资源
     */
    private var _hasChangedResource = false
    val isChangedResource: Boolean
        get() = _hasChangedResource

    /**
     * Marks the resource as changed when either the resolved path or the download URL differs from
     * what the theme already holds.
     */
    private fun checkChangedBgResource(uri: Uri, downloadUrl: String) {
        val uriString = UriUtil.getPath(uri)
        if (customTheme2.originalImagePath != uriString || customTheme2.downloadUrl != downloadUrl) {
            _hasChangedResource = true
        }
    }

    /**
     * The flag is cleared last because setFontInfoItem sets it; the background load passes
     * fromUser as false, so loading the saved image neither marks a change nor shows the preview.
     */
    private fun initCurrentThemeResource() {
        // 图片
        val originalImagePath = customTheme2.originalImagePath
        if (!originalImagePath.isNullOrEmpty()) {
            val uri = customTheme2.originalBackgroundUri
            val downloadUrl = customTheme2.downloadUrl
            // An unsaved theme asks the background handler to copy the file.
            val isCache = !customTheme2.isSaved
            setBgImageUri(uri, downloadUrl, isCache, false, Lock.DEFAULT)
        }
        // 字体色
        setTextColor(customTheme2.textColor)
        // 背景色
        customTheme2.popupBackgroundColor = ColorUtil.withAlpha(0xff, customTheme2.popupBackgroundColor)
        // 音效
        val sound = customTheme2.sound
        SoundManager.getInstance().setSound(sound)
        // 字体
        setFontInfoItem(null, false)
        _hasChangedResource = false
    }

    /**
     * The raw bitmap is published to both streams first, so observers see the unblurred image at
     * once, and the blur job started at the end later replaces the adjusted one.
     */
    private fun setDiyBgImageBitmap(imageBitmap: Bitmap?, @ColorInt popupBackgroundColor: Int) {
        this.imageBitmap = imageBitmap
        this.adjustImageBitmap = imageBitmap
        imageBitmap?.let { bitmap ->
            _bgImageBitmapEvent.value = bitmap
            _adjustBitmapEvent.value = bitmap
        }

        customTheme2.backgroundColor = -1
        // A result color of -1 leaves the current popup color untouched.
        if (popupBackgroundColor != -1) {
            customTheme2.popupBackgroundColor = popupBackgroundColor
            setPopupBackgroundColor(customTheme2.popupBackgroundColor)
        }

        setBgBlurBitmap(customTheme2.blur)
    }

    private fun setPopupBackgroundColor(@ColorInt color: Int) {
        customTheme2.popupBackgroundColor = ColorUtil.withAlpha(0xff, color)
    }

    private fun showPreviewKeyboard() {
        _showPreviewEvent.value = ConsumableEvent(true)
    }

    fun attach(theme: DiyCompleteTheme? = null) {
        if (DevFlags.DEV) Log.i(TAG, "attach: complete: $theme")
        _customTheme = theme?.theme ?: CustomTheme2.createDefaultTheme()
        imageBitmap = theme?.imageBitmap
        adjustImageBitmap = theme?.adjustImageBitmap
        initCurrentThemeResource()
    }

    /**
     * Builds a new holder around a copy of the theme, so later edits in this model do not reach
     * it; the bitmaps and lockGroup are shared by reference.
     */
    fun createCustomThemeResult(track: TrackSpec): DiyCompleteTheme {
        val newComplete = DiyCompleteTheme()
        newComplete.theme = app.theme2.DiyResource.copyCustomTheme(customTheme2)
        newComplete.track = track
        newComplete.imageBitmap = imageBitmap
        newComplete.adjustImageBitmap = adjustImageBitmap
        newComplete.buttonThumbUrl = completeTheme.buttonThumbUrl
        newComplete.lockGroup = lockGroup
        if (DevFlags.DEV) Log.i(TAG, "createCustomThemeResult: newComplete = $newComplete")
        return newComplete
    }

    /**
     * Returns the shared completeTheme pointing at the live theme, so later edits are visible
     * through it.
     */
    fun getCustomThemeResult(track: TrackSpec): DiyCompleteTheme {
        completeTheme.theme = customTheme2
        completeTheme.track = track
        completeTheme.imageBitmap = imageBitmap
        completeTheme.adjustImageBitmap = adjustImageBitmap
        completeTheme.lockGroup = lockGroup
        if (DevFlags.DEV) Log.i(TAG, "getCustomThemeResult: completeTheme = $completeTheme")
        return completeTheme
    }

    /**
     * Returns the first position below tabCount that is not marked successful, or -1 when all are.
     * Example: tabCount 3 with {0: true, 1: false} gives 1; {0: true, 2: true} also gives 1
     * because 1 is missing.
     */
    fun getNextFinishPos(tabCount: Int): Int {
        if (DevFlags.DEV) Log.i(TAG, "getNextFinishPos: tabCount: $tabCount, tabFinishMap: $tabFinishMap")
        for (x in 0 until tabCount) {
            val finish = tabFinishMap[x]
            if (finish != true) return x
        }
        return -1
    }

    /**
     * An unknown code yields a new empty list, not null.
     */
    fun getShareList(code: Int): List<Any> {
        return _shareMap[code] ?: arrayListOf()
    }

    fun notifyChangeTabItemEvent(data: Any?) {
        _changeTabIconEvent.value = ConsumableEvent(data)
    }

    override fun onCleared() {
        // SoundManager is a process-wide instance that this model configures in
        // initCurrentThemeResource and setSoundItem, so it is released when the model goes away.
        SoundManager.getInstance().release()
        super.onCleared()
    }

    fun onFinishResTab(pos: Int, success: Boolean) {
        tabFinishMap[pos] = success
    }

    fun putShareList(code: Int, data: List<Any>) {
        _shareMap[code] = data
    }

    fun recoverNinePatchDrawable() {
        // Assigns each property its own current value, then re-applies the border style with the
        // current button info before signalling the margin observers.
        customTheme2.keyBorderOpacity = customTheme2.keyBorderOpacity
        customTheme2.dividerColor = customTheme2.dividerColor
        customTheme2.setKeyBorderStyle(customTheme2.keyBorderStyle, customTheme2.buttonInfo)
        _textMarginEvent.value = true
    }

    fun setBgBlurBitmap(blur: Float) {
        // Without a loaded background there is nothing to blur, and the blur value is not stored
        // either.
        val bitmap = imageBitmap ?: return

        customTheme2.isSaved = false
        customTheme2.blur = blur
        // Brightness is read now, so a brightness change needs another call to take effect.
        val brightness = customTheme2.brightness
        if (DevFlags.DEV) Log.i(TAG, "setBgBlurBitmap: blur = $blur , brightness = $brightness")

        bgBlurTask?.cancel()
        bgBlurTask = viewModelScope.launch {
            // The job runs on viewModelScope, so the LiveData value is set on that scope's
            // dispatcher.
            adjustImageBitmap = blurTask.blur(getApplication(), bitmap, blur, brightness)
            _adjustBitmapEvent.value = adjustImageBitmap
        }
    }

    fun setBgImageUri(
        uri: Uri?, downloadUrl: String, copyFile: Boolean, fromUser: Boolean = true, lock: Lock
    ) {
        // The path, URL and lock are stored before the bitmap loads, so they already reflect the
        // new choice while the load is pending.
        uri ?: return

        if (fromUser) checkChangedBgResource(uri, downloadUrl)
        val theme = customTheme2
        theme.originalImagePath = uri.toString()
        theme.downloadUrl = downloadUrl
        lockGroup.bgLock = lock

        bgLoadTask?.cancel()
        bgLoadTask = viewModelScope.launch {
            val result = bgBitmapHandle.handle(getApplication(), uri, copyFile)
            setDiyBgImageBitmap(result.bitmap, result.color)

            // The preview is shown only after the bitmap has been applied, and only for user
            // picks.
            if (fromUser) showPreviewKeyboard()
        }
    }

    fun setButtonAlpha(keyBorderOpacity: Int) {
        if (DevFlags.DEV) Log.i(TAG, "setButtonAlpha: alpha = $keyBorderOpacity")
        customTheme2.isSaved = false
        customTheme2.keyBorderOpacity = keyBorderOpacity
        customTheme2.setKeyBorderStyle(customTheme2.keyBorderStyle, customTheme2.buttonInfo)
        _buttonChangedEvent.value = true
    }

    fun setButtonEffectItem(item: ButtonEffectItem?) {
        if (DevFlags.DEV) Log.i(TAG, "setButtonEffectItem: item = $item")
        item ?: return

        customTheme2.setButtonEffect(item)
        lockGroup.effectLock = item.lock ?: Lock(0)
        _effectItemChangedEvent.value = true
        _hasChangedResource = true
        showPreviewKeyboard()
    }

    fun setButtonItem(item: DiyButtonItem?) {
        customTheme2.isSaved = false

        // A non-null buttonInfo on the item wins; otherwise key "1" selects the normal button and
        // anything else, including a null item, selects the default one.
        val buttonInfo = item?.buttonInfo ?: if (item?.key == "1") {
            ButtonInfo.getNormal()
        } else {
            ButtonInfo.getDefault()
        }

        // Flat maps to style 0, normal to 1 and every other button to 2.
        val keyBorderStyle = when (buttonInfo?.id) {
            ButtonInfo.getFlat().id -> 0
            ButtonInfo.getNormal().id -> 1
            else -> 2
        }
        val oldStyle = buttonInfo?.isOldStyle() ?: false
        val currentOldStyle = customTheme2.buttonInfo?.isOldStyle() ?: false
        // Opacity changes only when the old-style flag flips. Example: current button not old
        // style, new one old style gives 48; the reverse gives 255; same flag keeps the current
        // opacity.
        val keyBorderOpacity = when {
            oldStyle && !currentOldStyle -> 48
            !oldStyle && currentOldStyle -> 255
            else -> customTheme2.keyBorderOpacity
        }
        // Opacity is set before setKeyBorderStyle so the style is applied with the new value.
        customTheme2.keyBorderOpacity = keyBorderOpacity
        customTheme2.setKeyBorderStyle(keyBorderStyle, buttonInfo)

        completeTheme.buttonThumbUrl = item?.thumbUrl ?: ""
        // A missing item or lock resets the lock to Lock(0), as setButtonEffectItem does.
        lockGroup.buttonLock = item?.lock ?: Lock(0)
        _buttonChangedEvent.value = true
        _hasChangedResource = true
        showPreviewKeyboard()

        if (DevFlags.DEV) {
            Log.i(TAG, "setButtonItem: item = $item")
            Log.i(TAG, "setButtonItem: keyBorderStyle = $keyBorderStyle ， keyBorderOpacity = $keyBorderOpacity")
        }
    }

    fun setFontInfoItem(item: DiyFontInfoItem?, showPreview: Boolean = true) {
        customTheme2.isSaved = false

        // Font and lock change only when the item carries info; the event and the changed flag
        // fire anyway, which initCurrentThemeResource relies on to refresh with the current font.
        item?.info?.let {
            customTheme2.font = it
            lockGroup.fontLock = item.lock
        }
        _textFontChangedEvent.value = true
        _hasChangedResource = true
        if (showPreview) showPreviewKeyboard()
        if (DevFlags.DEV) Log.i(TAG, "setFontInfoItem: item = $item")
    }

    fun setSoundItem(item: DiySoundItem?) {
        if (DevFlags.DEV) Log.i(TAG, "setSoundItem: item = $item")
        item ?: return
        // An item without a sound is ignored entirely, leaving the lock, the flag and the player
        // as they were.
        item.sound?.let { sound ->
            customTheme2.sound = sound
            lockGroup.soundLock = item.lock
            SoundManager.getInstance().setSound(sound)
            _hasChangedResource = true
            showPreviewKeyboard()
        }
    }

    fun setTextColor(@ColorInt color: Int) {
        // Both colors come from the one input, with 0xff passed for the text and 0x66 for the hint
        // label. This method does not mark the theme unsaved or the resource changed.
        val textColor = ColorUtil.withAlpha(0xff, color)
        val labelColor = ColorUtil.withAlpha(0x66, color)
        customTheme2.textColor = textColor
        customTheme2.hintLabelColor = labelColor
        _textColorChangedEvent.value = true
        if (DevFlags.DEV) Log.i(TAG, "setTextColor: color = $color")
    }
}
