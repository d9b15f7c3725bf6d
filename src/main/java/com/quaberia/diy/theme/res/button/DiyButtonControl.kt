/*
 * Keeps downloaded button styles in one folder inside the app's internal files directory. A style
 * arrives as a zip named after its item key. unzipButtonFile expands it into a sibling folder with
 * the same key and then deletes the zip. createButtonInfo builds a ButtonInfo from that folder.
 * Both resolve the location through getButtonDir, so they always agree on it.
 */
package com.quaberia.diy.theme.res.button

import android.content.Context
import app.support.ZipExtractor
import app.theme2.DiyResource
import com.quaberia.diy.theme.res.button.model.ButtonInfo
import com.quaberia.diy.theme.res.button.model.DiyButtonItem
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DiyButtonControl {

    /**
     * Any exception from the ButtonInfo constructor is swallowed and yields null.
     */
    suspend fun createButtonInfo(context: Context, item: DiyButtonItem): ButtonInfo? {
        return withContext(Dispatchers.Default) {
            var buttonInfo: ButtonInfo? = null
            try {
                val buttonFile = File(getButtonDir(context), item.key)
                buttonInfo = ButtonInfo(buttonFile)
            } catch (e: Exception) {
            }
            buttonInfo
        }
    }

    /**
     * Creates the folder on first use, so callers can write into the returned path directly.
     */
    fun getButtonDir(context: Context): String {
        val keyboardDir = File(context.filesDir, "custom_theme_button_style")
        if (!keyboardDir.exists()) {
            keyboardDir.mkdirs()
        }
        return keyboardDir.absolutePath
    }

    suspend fun unzipButtonFile(context: Context, item: DiyButtonItem): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                val zipFile = File(getButtonDir(context), item.key + ".zip")
                val buttonFile = File(zipFile.parentFile, item.key)
                // Clears any earlier copy first, so files from an older copy of the style don't
                // mix with the new contents.
                if (buttonFile.exists()) {
                    DiyResource.deleteRecursively(buttonFile)
                }
                buttonFile.mkdir()
                val buttonDirPath = buttonFile.absolutePath

                ZipExtractor.unzip(zipFile, buttonDirPath)

                if (zipFile.exists()) {
                    DiyResource.deleteRecursively(zipFile)
                }
                return@withContext true
            } catch (e: Exception) {
                e.printStackTrace()
                // On failure the partly filled key folder is removed, so getButtonItemStatus won't
                // report the style as unpacked; the zip itself is left in place.
                val partialDir = File(getButtonDir(context), item.key)
                if (partialDir.exists()) {
                    DiyResource.deleteRecursively(partialDir)
                }
                return@withContext false
            }
        }
    }

    companion object {
    }
}
