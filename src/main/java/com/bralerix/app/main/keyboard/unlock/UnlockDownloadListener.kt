/*
 * Callbacks for an unlock download's start, progress, completion, failure and dialog dismissal.
 */
package com.bralerix.app.main.keyboard.unlock

interface UnlockDownloadListener {

    fun onStartDownload()

    fun onDownloaded()

    fun onDialogDismiss()

    fun onDownloadedFailed()

    fun onProgress(progress: Int)
}
