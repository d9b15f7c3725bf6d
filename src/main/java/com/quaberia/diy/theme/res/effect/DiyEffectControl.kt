/*
 * Resolves paths inside one button-effect storage directory and, on the IO dispatcher, unpacks an
 * item's downloaded zip into a folder beside it, then deletes the zip. The zip and its folder
 * differ only by the ".zip" suffix, so both come from getEffectFile with the item's name. Any
 * exception makes unzipFile return false.
 */
package com.quaberia.diy.theme.res.effect

import android.content.Context
import app.theme2.DiyResource
import storage.FileUtils
import app.support.ZipExtractor
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DiyEffectControl {

    companion object

    fun getEffectFile(context: Context, fileName: String): File {
        val root: File = FileUtils.getStorageDir(context, "custom_theme_button_effect_style")
        return File(root, fileName)
    }

    suspend fun unzipFile(context: Context, item: ButtonEffectItem): Boolean = withContext(Dispatchers.IO) {
        try {
            val zipFile: File = getEffectFile(context, item.name.plus(".zip"))
            val unpackedFile = File(zipFile.parentFile, item.name)
            // An earlier unpack is removed first, so the folder ends up holding only this zip's
            // entries.
            if (unpackedFile.exists()) {
                DiyResource.deleteRecursively(unpackedFile)
            }
            unpackedFile.mkdir()
            ZipExtractor.unzip(zipFile, unpackedFile.absolutePath)
            if (zipFile.exists()) {
                DiyResource.deleteRecursively(zipFile)
            }
            true
        } catch (e: Exception) {
            false
        }
    }
}
