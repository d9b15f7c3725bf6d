/*
 * Installs a downloaded sound pack on disk: unzipFile expands the archive at the sound's file path
 * into its unzip folder on the IO dispatcher, and saveSoundData then records the sound through
 * OnMixClickListener on the Default dispatcher.
 */
package com.quaberia.diy.theme.res.sound

import app.support.ZipExtractor
import app.theme2.DiyResource
import com.kika.kikaguide.moduleBussiness.sound.model.Sound
import storage.FileUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import sounds.OnMixClickListener

class DiySoundControl {
    suspend fun saveSoundData(sound: Sound) {
        withContext(Dispatchers.Default) {
            OnMixClickListener.getInstance().saveSound(sound)
            FileUtils.isFileExists(OnMixClickListener.getInstance().getSoundFilePath(sound))
        }
    }

    suspend fun unzipFile(sound: Sound) = withContext(Dispatchers.IO) {
        try {
            val file = File(OnMixClickListener.getInstance().getSoundFilePath(sound))
            val unzipFile = File(OnMixClickListener.getInstance().getUnzipPath(sound))
            // Clearing an older folder first keeps leftover files out of the new extraction.
            if (unzipFile.exists()) {
                DiyResource.deleteRecursively(unzipFile)
            }
            unzipFile.mkdir()
            ZipExtractor.unzip(file, unzipFile.absolutePath)
            // The archive is removed only after extraction succeeded; if an exception is thrown it
            // stays in place.
            if (file.exists()) {
                DiyResource.deleteRecursively(file)
            }
            true
        } catch (e: Exception) {
            // On any exception the partly filled unzip folder is removed and false is returned.
            val partialDir = File(OnMixClickListener.getInstance().getUnzipPath(sound))
            if (partialDir.exists()) {
                DiyResource.deleteRecursively(partialDir)
            }
            false
        }
    }
}
