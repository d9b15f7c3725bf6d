package com.quaberia.diy.theme.res

import download.FileDownloader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/** Downloads a DIY resource (a zip, a sound, a font) to the file its caller names. */
object DiyResourceDownloader {
    val instance: DiyResourceDownloader get() = this

    /** True when url was saved as file (a file already there is replaced). */
    suspend fun download(url: String, file: File): Boolean = withContext(Dispatchers.IO) {
        FileDownloader.saveTo(url, file)
    }

    suspend fun downloadFile(url: String, file: File): Boolean = download(url, file)
}
