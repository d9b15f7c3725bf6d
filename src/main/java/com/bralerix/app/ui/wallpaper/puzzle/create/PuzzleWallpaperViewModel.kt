package com.bralerix.app.ui.wallpaper.puzzle.create

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.net.Uri
import android.widget.ImageView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.log.ConsumableEvent
import app.track.TrackSpecUtils
import appcontext.AppContextHolder
import com.bralerix.app.data.model.ins.story.InsStoryTemplate
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.ins.story.edit.StoryRecorder
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import layer.BitmapLayer
import media.FileUriHelper
import java.io.File

/**
 * The puzzle wallpaper editor: lays the template's picture out as the photo slot of a story,
 * swaps in the user's cropped photos, and saves the rendered wallpaper to the photos. Saving needs
 * an unlock (ad) unless the user is subscribed.
 */
class PuzzleWallpaperViewModel : ViewModel() {

    private var trackSpec = TrackSpec()
    private var template: InsStoryTemplate? = null
    private var safeZone = RectF()
    private var userUnlocked = false

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _storyRecord = MutableLiveData<StoryRecorder>()
    val storyRecord: LiveData<StoryRecorder> = _storyRecord

    private val _replaceBitmapEvent = MutableLiveData<ConsumableEvent<Bitmap>>()
    val replaceBitmapEvent: LiveData<ConsumableEvent<Bitmap>> = _replaceBitmapEvent

    private val _saveWallpaperProgress = MutableLiveData<Int>()
    val saveWallpaperProgress: LiveData<Int> = _saveWallpaperProgress

    private val _saveWallpaperFailed = MutableLiveData<ConsumableEvent<Unit>>()
    val saveWallpaperFailed: LiveData<ConsumableEvent<Unit>> = _saveWallpaperFailed

    /** The saved wallpaper in the photos. */
    private val _saveWallpaperSuccess = MutableLiveData<Uri>()
    val saveWallpaperSuccess: LiveData<Uri> = _saveWallpaperSuccess

    /** Saved at least once: the button applies the saved picture. */
    val hasCanApply: Boolean get() = _saveWallpaperSuccess.value != null

    /** Read inverted, as the screen does: true while saving still needs an unlock. */
    val hasUnlock: Boolean get() = !userUnlocked && !SubscribeManager.isSubscribed()

    fun attach(trackSpec: TrackSpec) {
        this.trackSpec = trackSpec
    }

    fun attachStorySafeZone(safeZone: RectF) {
        this.safeZone.set(safeZone)
    }

    fun setUserUnlocked(unlocked: Boolean) {
        userUnlocked = unlocked
    }

    /** The editor's spec with the template; [withUnlock] adds whether saving was unlocked. */
    fun buildReportTrackSpec(withUnlock: Boolean = false): TrackSpec = TrackSpec().apply {
        TrackSpecUtils.merge(this, trackSpec)
        type = "puzzle_wallpaper"
        key = template?.key.orEmpty()
        title = template?.title.orEmpty()
        if (withUnlock) putExtra("unlock", if (hasUnlock) "0" else "1")
    }

    /** The template's picture becomes the story's one photo slot, over the whole frame. */
    fun loadStory(template: InsStoryTemplate) {
        this.template = template
        val url = template.thumbUrl ?: return
        _loading.value = true
        viewModelScope.launch {
            val bitmap = withContext(Dispatchers.IO) {
                try {
                    Glide.with(AppContextHolder.getInstance().getContext()).asBitmap().load(url).submit().get()
                } catch (e: Exception) {
                    null
                }
            }
            _loading.value = false
            if (bitmap != null) {
                val slot = BitmapLayer(bitmap, ImageView.ScaleType.CENTER_CROP, RectF(0f, 0f, 1f, 1f), safeZone)
                slot.mode = 1
                _storyRecord.value = StoryRecorder().apply { addLayer(slot) }
            }
        }
    }

    fun loadCropImage(context: Context, uri: Uri) {
        viewModelScope.launch {
            val bitmap = withContext(Dispatchers.IO) {
                try {
                    context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
                } catch (e: Exception) {
                    null
                }
            } ?: return@launch
            _replaceBitmapEvent.value = ConsumableEvent(bitmap)
        }
    }

    /** Saves the rendered wallpaper to the photos (progress 100 when done); a missing picture fails. */
    fun saveWallpaper(bitmap: Bitmap?) {
        if (bitmap == null) {
            _saveWallpaperFailed.value = ConsumableEvent(Unit)
            return
        }
        viewModelScope.launch {
            val context = AppContextHolder.getInstance().getContext()
            val name = "puzzle_${System.currentTimeMillis()}.jpg"
            val uri = withContext(Dispatchers.IO) {
                try {
                    val file = File(context.cacheDir, name)
                    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
                    FileUriHelper.saveToGallery(file, context, name, "Wallpapers").also { file.delete() }
                } catch (e: Exception) {
                    null
                }
            }
            if (uri == null) {
                _saveWallpaperFailed.value = ConsumableEvent(Unit)
                return@launch
            }
            _saveWallpaperProgress.value = 100
            _saveWallpaperSuccess.value = uri
        }
    }
}
