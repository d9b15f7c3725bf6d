/*
 * Saves a finished DIY theme's images on the IO dispatcher, then updates the theme and publishes
 * the outcome on the main thread. Progress is posted at 40 and 70 while the files are written. On
 * success the theme gets its key, saved flag and time stamp, and the page receives 100, the key
 * and completion. Otherwise only the failure event fires. applyTheme depends on that key: it does
 * nothing until a save has succeeded.
 */
package com.quaberia.diy.theme.complete

import android.app.Application
import android.graphics.Bitmap
import android.util.Log
import androidx.annotation.IntRange
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.theme2.CustomTheme
import com.bralerix.model.CustomTheme2
import com.quaberia.diy.theme.complete.model.DiyCompleteTheme
import config.DevFlags
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import theme.ThemeManager
import java.io.File
import java.io.FileOutputStream

/**
 * Saves a finished DIY theme as a keyboard theme (files/custom_themes/KEY/: the keyboard
 * background and the rendered preview) and applies it.
 */
class DiyCompleteViewModel(application: Application) : AndroidViewModel(application) {

    private val _downloadProgress = MutableLiveData<Int>()
    val downloadProgress: LiveData<Int> get() = _downloadProgress

    private val _downloadComplete = MutableLiveData<Boolean>()
    val downloadComplete: LiveData<Boolean> get() = _downloadComplete

    private val _saveThemeFailedEvent = MutableLiveData<Boolean>()
    val saveThemeFailedEvent: LiveData<Boolean> get() = _saveThemeFailedEvent

    /** The key of the theme once saved; null until then. */
    private val _createThemeEvent = MutableLiveData<String>()
    val createThemeEvent: LiveData<String> get() = _createThemeEvent

    private val _applyThemeEvent = MutableLiveData<Boolean>()
    val applyThemeEvent: LiveData<Boolean> get() = _applyThemeEvent

    fun updateSaveCustomProgress(@IntRange(from = 0, to = 100) progress: Int) {
        // postValue lets this run on the IO thread. Several posts made before the main thread runs
        // can collapse into the last one.
        _downloadProgress.postValue(progress)
    }

    /**
     * [bitmap]: the keyboard as shown, kept as the theme's preview. [unlockedSet] is what the user
     * unlocked for it (only reported).
     */
    fun saveCustomTheme(theme: CustomTheme2, bitmap: Bitmap, complete: DiyCompleteTheme?, unlockedSet: Set<String>) {
        if (DevFlags.DEV) Log.i(TAG, "saveCustomTheme: unlocked $unlockedSet")
        viewModelScope.launch {
            // A theme without a key gets "diy_" plus the current milliseconds. A theme with a key
            // writes over its existing folder.
            val key = theme.key.ifEmpty { "diy_" + System.currentTimeMillis() }
            val saved = withContext(Dispatchers.IO) {
                try {
                    val dir = File(File(getApplication<Application>().filesDir, "custom_themes"), key)
                    // A folder that cannot be created fails the save without throwing.
                    if (!dir.isDirectory && !dir.mkdirs()) return@withContext false
                    updateSaveCustomProgress(40)
                    // The adjusted image wins over the plain one. With neither, no background file
                    // is written and backgroundImagePath becomes null.
                    val background = complete?.adjustImageBitmap ?: complete?.imageBitmap
                    background?.let { write(it, File(dir, "keyboardBackground.png")) }
                    updateSaveCustomProgress(70)
                    write(bitmap, File(dir, "preview.png"))
                    theme.previewImagePath = File(dir, "preview.png").absolutePath
                    theme.backgroundImagePath = background?.let { File(dir, "keyboardBackground.png").absolutePath }
                    true
                } catch (e: Exception) {
                    if (DevFlags.DEV) Log.e(TAG, "saveCustomTheme", e)
                    false
                }
            }
            // Key, saved flag and time stamp are set only after both files were written, on the
            // main thread after withContext returns.
            if (saved) {
                theme.key = key
                theme.isSaved = true
                theme.timeStamp = System.currentTimeMillis()
                _downloadProgress.value = 100
                _createThemeEvent.value = key
                _downloadComplete.value = true
            } else {
                _saveThemeFailedEvent.value = true
            }
        }
    }

    /** Makes the saved theme the keyboard's theme; nothing happens before it is saved. */
    fun applyTheme() {
        // No key yet means no successful save, so nothing is applied.
        val key = _createThemeEvent.value ?: return
        // If ThemeManager finds no custom theme under this key, nothing is applied and no event
        // fires.
        val theme: CustomTheme = ThemeManager.getInstance().getCustomTheme(key) ?: return
        ThemeManager.getInstance().applyTheme(theme, true)
        _applyThemeEvent.value = true
    }

    private fun write(bitmap: Bitmap, file: File) {
        // PNG is lossless, so the quality argument has no effect. use closes the stream even when
        // compress throws.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private companion object {
        const val TAG = "DiyCompleteViewModel"
    }
}
