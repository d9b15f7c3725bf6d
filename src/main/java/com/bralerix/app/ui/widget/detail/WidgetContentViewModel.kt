/*
 * Backs a widget detail screen. attach stores a theme pack item, then in one coroutine works out
 * whether the first widget config is unlocked, starts resource downloads for widget types 24 and
 * 16, publishes the widget through widgetData, and loads a recommendation list grouped into view
 * items. Type 24 widgets also get a SoundPlayer that plays the downloaded sound file, and
 * onCleared releases it. A separate flag records that an unlock ad is awaited. The report methods
 * build a TrackSpec from the launching intent and the widget, and most of them add lock info
 * before handing it to IconTracker.
 */
package com.bralerix.app.ui.widget.detail

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.audio.SoundPlayer
import com.bumptech.glide.Glide
import com.bumptech.glide.gifdecoder.GifDecoder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.quaberia.diy.theme.res.DiyResourceDownloader
import com.kk.widget.model.Widget
import com.kk.widget.model.WidgetSize
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.data.model.theme.pack.toItems
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.app.ui.widget.list.WidgetListViewModel
import com.bralerix.app.ui.widget.list.model.WidgetGroupViewItem
import com.bralerix.app.ui.widget.list.model.WidgetViewItem
import common.AppCoroutineScope
import common.ReflectUtils
import config.DevFlags
import appcontext.AppContextHolder
import download.FileDownloader
import analytics.EventTracker
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.theme2.AudioFileConfig
import app.britenix.data.PageRepository
import app.britenix.data.WallpaperRepository
import app.track.IconTracker
import app.track.ResourceType
import app.track.TrackSpecUtils.fromIntent
import track.unlockListOf
import track.withLock
import storage.FileUtils

class WidgetContentViewModel : ViewModel() {

    companion object {
        private const val TAG = "WidgetContentViewModel"
        /**
         * Subdirectory passed to FileUtils.getFileDir; sound files are kept there under the widget
         * key plus the audio extension.
         */
        private const val FILE_DIR_NAME = "widget/sound"
    }

    /**
     * Created only in initWidgetStatus for type 24 widgets and null otherwise, so play and
     * onCleared reach it through safe calls.
     */
    private var soundPlayer: SoundPlayer? = null
    private val _widget = MutableLiveData<Widget>()
    val widgetData: LiveData<Widget> = _widget

    private val _recommendItems = MutableLiveData<List<Item>>()
    val recommendItems: LiveData<List<Item>> = _recommendItems

    private val _recommendLoading = MutableLiveData<Boolean>()
    val recommendLoading: LiveData<Boolean> = _recommendLoading

    private val _recommendError = MutableLiveData<Boolean>()
    val recommendError: LiveData<Boolean> = _recommendError

    /**
     * Section title of the first recommended item, or empty when there are no items or that title
     * is null; set before the items are published.
     */
    internal var recommendTitle: String = ""

    /**
     * A plain field rather than LiveData, so observers are not notified; attach and
     * closeWaitUnlock clear it and waitItemUnlock sets it.
     */
    private var hasWaitUnlockAd = false

    val hasWaitAd: Boolean
        get() = this.hasWaitUnlockAd

    private fun addBigGroupItem(
        items: MutableList<Item>,
        viewType: Int,
        data: ThemePackItem
    ) {
        // Searches the whole list for the last group, even if plain items were added after it.
        // Data fills item1, then item2, while they are null. Once both are taken, a new group is
        // made from the data only when hasItemsVerify is true; otherwise the data is not added.
        val lastElement = items.lastOrNull { it is WidgetGroupViewItem }
        if (lastElement == null) {
            items.add(WidgetGroupViewItem(viewType, data))
        } else {
            (lastElement as? WidgetGroupViewItem)?.let { grp ->
                if (grp.item1 == null) {
                    grp.item1 = data
                } else if (grp.item2 == null) {
                    grp.item2 = data
                } else if (grp.hasItemsVerify) {
                    items.add(WidgetGroupViewItem(viewType, data))
                }
            }
        }
    }

    private suspend fun downloadWidgetResources(widget: Widget) {
        val context: Context = AppContextHolder.get().context
        // Runs in its own launched coroutine, so the caller returns before any download finishes.
        // The results of FileDownloader.download are not checked.
        viewModelScope.launch {
            // 先下载模板用的IMG
            if (widget.type == 24) {
                widget.imagesS?.forEach { FileDownloader.download(it, context) }
                widget.imagesM?.forEach { FileDownloader.download(it, context) }
                widget.imagesL?.forEach { FileDownloader.download(it, context) }
            }
            // 再下载模板用的背景GIF
            if (widget.type == 16) {
                // Starts the Glide GIF preload that later fills gifDuration; it runs alongside the
                // background downloads below.
                loadGifTime(widget)
                widget.backgroundS?.forEach { FileDownloader.download(it, context) }
                widget.backgroundM?.forEach { FileDownloader.download(it, context) }
                widget.backgroundL?.forEach { FileDownloader.download(it, context) }
            }

            var hasSuccess = false
            val soundUrl = widget.sound ?: ""
            if (soundUrl.isNotEmpty()) {
                val file = getWidgetSoundFile(context, widget)
                // A sound file already on disk is reused instead of being downloaded again.
                hasSuccess = if (file.isFile && file.exists()) {
                    if (DevFlags.DEV) {
                        Log.i(TAG, "downloadWidgetResources: already download file: ${file.absolutePath}")
                    }
                    true
                } else {
                    DiyResourceDownloader.download(soundUrl, file)
                }
                // localSoundPath is set only after a successful download or reuse, and play
                // returns silently until then.
                if (hasSuccess) {
                    widget.localSoundPath = file.absolutePath
                }
                if (DevFlags.DEV) {
                    Log.i(TAG, "downloadWidgetResources: hasSuccess: $hasSuccess, file: ${file.absolutePath}")
                }
            }

            if (DevFlags.DEV) {
                Log.i(TAG, "downloadWidgetResources: ")
            }
        }
    }

    /**
     * Builds the target path only; nothing is created or downloaded here. The same widget key
     * always maps to the same file, which is what lets an earlier download be reused.
     */
    fun getWidgetSoundFile(context: Context, widget: Widget): File {
        val name = widget.key + AudioFileConfig.getExtension()
        val dir: File = FileUtils.getFileDir(context, FILE_DIR_NAME)
        return File(dir, name)
    }

    private suspend fun initRecommendList() {
        // The loading flag is set synchronously before the fetch launches, so a second call while
        // a fetch is running returns immediately.
        if (recommendLoading.value == true) {
            return
        }
        _recommendLoading.value = true
        viewModelScope.launch {
            val data = PageRepository.fetchThemePackData()
            val payloads = data.sections?.toItems() ?: emptyList<ThemePackItem>()
            recommendTitle = payloads.firstOrNull()?.sectionItem?.title ?: ""
            // An empty result raises the error flag and leaves any previously published items in
            // place.
            if (payloads.isEmpty()) {
                _recommendError.value = true
            } else {
                _recommendItems.value = wrapperItems(payloads.toMutableList())
            }
            // Cleared after either outcome so that retry can fetch again.
            _recommendLoading.value = false
        }
    }

    private suspend fun initWidgetStatus(subscribed: Boolean) {
        // Returns without publishing anything if the item, its content, its config list or the
        // first config is missing. Only the first config is used.
        val widgetCfg = themePackItem ?: return
        val content = widgetCfg.widgetContent ?: return
        val cfg = content.widgetConfigs ?: return
        val widget = cfg.firstOrNull() ?: return

        // 查询解锁列表
        val unlockedList = WallpaperRepository.fetchWallpapers()
        // subscribed comes from attach, which already treats lock type 0 as unlocked. Example:
        // lock type 1 without a subscription is unlocked only if the fetched wallpapers contain a
        // matching key.
        var unlocked = subscribed || unlockedList.any { it.key == widget.key }
        widget.unlocked = unlocked

        if (widget.type == 24) {
            val context = AppContextHolder.get().context
            // The player is created before downloads begin, so it exists by the time the sound
            // path is filled in.
            soundPlayer = SoundPlayer().apply { init(context) }
            downloadWidgetResources(widget)
        }
        if (widget.type == 16) {
            downloadWidgetResources(widget)
        }

        // Published after the downloads are launched but not necessarily finished, so
        // localSoundPath and gifDuration may still be unset when observers receive it.
        _widget.value = widget
    }

    fun loadGifTime(widget: Widget) {
        // Does nothing when imgL is null. A failed load leaves gifDuration at whatever value it
        // already had.
        val url = widget.imgL ?: return
        val context = AppContextHolder.get().context
        Glide.with(context)
            .asGif()
            .load(url)
            .listener(object : RequestListener<GifDrawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<GifDrawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide continue its normal failure handling.
                    return false
                }

                override fun onResourceReady(
                    resource: GifDrawable,
                    model: Any,
                    target: Target<GifDrawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Runs only when the GIF decodes; returning false keeps Glide's normal
                    // delivery to the target.
                    parseGifTime(widget, resource)
                    return false
                }
            })
            .preload()
    }

    private fun parseGifTime(widget: Widget, resource: GifDrawable) {
        // Uses the app-wide scope rather than viewModelScope, so the decoding continues even after
        // this ViewModel is cleared.
        AppCoroutineScope.scope.launch {
            val duration = withContext(Dispatchers.IO) {
                decodeGifDelay(resource)
            }
            widget.gifDuration = duration.toLong()
            if (DevFlags.DEV) {
                Log.i(TAG, "parseGifTime（）: gifDuration=${widget.gifDuration}")
            }
        }
    }

    // Reads the first positive frame delay from the GIF decoder through reflection.
    private fun decodeGifDelay(gifDrawable: GifDrawable): Int {
        // Stays 0 when any reflective lookup yields null or a non-GifDecoder, when every delay is
        // 0, or when an exception is caught. Example: delays 0, 0, 100 return 100.
        var duration = 0
        try {
            gifDrawable.setLoopCount(1)
            gifDrawable.firstFrame
            val state: Drawable.ConstantState? = gifDrawable.constantState
            if (state != null) {
                val frameLoaderObj = ReflectUtils.getFieldValue(state, "frameLoader")
                if (frameLoaderObj != null) {
                    val gifDecoderObj = ReflectUtils.getFieldValue(frameLoaderObj, "gifDecoder")
                    if (gifDecoderObj is GifDecoder) {
                        val count: Int = gifDrawable.getFrameCount()
                        // The range excludes count, so a count of 0 skips the loop and returns 0.
                        for (i in 0..<count) {
                            duration = gifDecoderObj.getDelay(i)
                            if (duration > 0) {
                                break
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return duration
    }

    private fun wrapperItems(data: List<ThemePackItem>): List<Item> {
        val result = mutableListOf<Item>()
        if (data.isEmpty()) {
            return result
        }
        data.forEachIndexed { index, con ->
            val remainder = index % 9
            val viewType = WidgetListViewModel.getViewType(remainder)
            if (DevFlags.DEV) {
                Log.i(TAG, "wrapperItems: index: $index, remain: $remainder , viewType: $viewType , item: $con")
            }
            // View type 3 items are packed into shared group rows instead of getting a row each.
            if (viewType == 3) {
                addBigGroupItem(result, viewType, con)
            } else {
                result.add(WidgetViewItem(viewType, con))
            }
        }
        return result
    }

    /**
     * Set only through attach; initWidgetStatus and the report methods read it for the widget
     * config and the lock.
     */
    internal var themePackItem: ThemePackItem? = null

    fun attach(themePackItem: ThemePackItem?) {
        // Cleared even when the item is null, in which case the previously attached item stays in
        // place.
        hasWaitUnlockAd = false
        if (themePackItem == null) {
            return
        }
        this.themePackItem = themePackItem
        val premium = (themePackItem.lock?.type == 0) || SubscribeManager.isSubscribed()
        viewModelScope.launch {
            // Runs one after the other inside the same coroutine, so the recommendation fetch
            // starts only after the wallpaper lookup in initWidgetStatus has returned.
            initWidgetStatus(premium)
            initRecommendList()
        }
    }

    fun buildWidgetParams(starter: Intent?, widget: Widget, widgetSize: WidgetSize): TrackSpec {
        // Starts from the spec carried by the launching intent when there is one, then overwrites
        // its resource fields with this widget's values.
        val trackSpec = starter?.let { fromIntent(it) } ?: TrackSpec()
        val spec = trackSpec.apply {
            type = ResourceType.WIDGET.typeName
            title = widget.title ?: ""
            key = widget.key ?: ""
            tp = "0"
            target = when (widgetSize) {
                WidgetSize.MEDIUM -> "medium"
                WidgetSize.LARGE -> "large"
                WidgetSize.SMALL -> "small"
            }
            unlockList = unlockListOf(themePackItem?.lock)
        }
        // The category extra is the numeric widget type as text. Example: type 16 gives "16".
        spec.putExtra("category", widget.type.toString())
        return spec
    }

    fun closeWaitUnlock() {
        hasWaitUnlockAd = false
    }

    override fun onCleared() {
        soundPlayer?.release()
        super.onCleared()
    }

    fun play() {
        val widget = widgetData.value ?: return
        if (widget.type != 24) {
            return
        }
        val filePath = widget.localSoundPath ?: return
        soundPlayer?.play(filePath)
    }

    fun reportApplied(starter: Intent?, widget: Widget, widgetSize: WidgetSize) {
        starter?.let {
            val params = buildWidgetParams(it, widget, widgetSize)
            // Falls back to Lock.DEFAULT when no item is attached or it has no lock.
            val lock = themePackItem?.lock ?: Lock.DEFAULT
            val trackSpec = withLock(params, lock)
            IconTracker.trackApplied(it, trackSpec)
        }
        // Flushes pending events even when there is no starter intent and nothing was tracked.
        EventTracker.flush()
    }

    fun reportApplyClick(starter: Intent?, widget: Widget, widgetSize: WidgetSize) {
        starter?.let {
            val params = buildWidgetParams(it, widget, widgetSize)
            val lock = themePackItem?.lock ?: Lock.DEFAULT
            val trackSpec = withLock(params, lock)
            IconTracker.trackApplyClick(it, trackSpec)
        }
    }

    fun reportUnlockClick(starter: Intent?, widget: Widget, widgetSize: WidgetSize) {
        starter?.let {
            val params = buildWidgetParams(it, widget, widgetSize)
            // Unlike the other report methods, this one sends the params without wrapping them
            // with lock info.
            IconTracker.trackUnlockClick(it, params)
        }
    }

    fun reportUnlocked(starter: Intent?, widget: Widget, widgetSize: WidgetSize) {
        starter?.let {
            val params = buildWidgetParams(it, widget, widgetSize)
            val lock = themePackItem?.lock ?: Lock.DEFAULT
            val trackSpec = withLock(params, lock)
            IconTracker.trackUnlocked(it, trackSpec)
        }
    }

    fun retry() {
        // Clears the error before reloading. While a fetch is still running, the loading guard in
        // initRecommendList makes the reload return immediately.
        _recommendError.value = false
        viewModelScope.launch {
            initRecommendList()
        }
    }

    fun unlockWidget() {
        // Sends the unlock for the published widget but does not update its unlocked field or
        // republish widgetData.
        val widget = widgetData.value ?: return
        viewModelScope.launch {
            WallpaperRepository.unlock(widget)
        }
    }

    fun waitItemUnlock() {
        this.hasWaitUnlockAd = true
    }
}
