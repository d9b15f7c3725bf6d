package com.bralerix.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bralerix.request.RequestManager
import download.DownloadTaskManager
import keyboard.DownloadedThemeStore
import okhttp3.Request
import java.io.File
import kotlin.concurrent.thread

/**
 * Downloads keyboard theme packs (zip) into files/pack_themes/<package>.zip, one thread per pack.
 * Progress and the end of each download go out as local broadcasts with the pack's url under
 * "url": PROGRESS_CHANGED with "progress" (percent), STATUS_CHANGED with "status" (1 done, 3 failed)
 * and "show_tip" (tell the user about a failure: not for a silent, internal download). A finished
 * pack is recorded in DownloadedThemeStore. The service stops when no download is left.
 */
class PackThemeDownloadService : Service() {

    companion object {
        const val ACTION_STATUS_CHANGED = "com.kikatech.action.PACK_THEME_DOWNLOAD_STATUS_CHANGED"
        const val ACTION_PROGRESS_CHANGED = "com.kikatech.action.PACK_THEME_DOWNLOAD_PROGRESS_CHANGED"
        const val STATUS_DONE = 1
        const val STATUS_FAILED = 3

        /** Starts downloading the pack of pkgName from zipUrl; a download of the same url already running is kept. */
        @JvmStatic
        fun startDownload(context: Context, name: String, zipUrl: String, pkgName: String, internal: Boolean) {
            context.startService(
                Intent(context, PackThemeDownloadService::class.java)
                    .putExtra("name", name)
                    .putExtra("url", zipUrl)
                    .putExtra("pkg_name", pkgName)
                    .putExtra("internal", internal)
            )
        }

        /** The folder downloaded packs go to. */
        @JvmStatic
        fun packDir(context: Context): File = File(context.filesDir, "pack_themes")
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val url = intent?.getStringExtra("url")
        val pkgName = intent?.getStringExtra("pkg_name")
        if (url.isNullOrEmpty() || pkgName.isNullOrEmpty()) {
            stopWhenIdle()
            return START_NOT_STICKY
        }
        val task = DownloadTaskManager.getInstance().addTask(url) ?: return START_NOT_STICKY
        val showTip = !intent.getBooleanExtra("internal", false)
        thread(name = "pack-theme-$pkgName") {
            val done = download(task, File(packDir(this), "$pkgName.zip"))
            if (done) DownloadedThemeStore.getInstance().add(pkgName)
            DownloadTaskManager.getInstance().removeTask(url)
            send(
                Intent(ACTION_STATUS_CHANGED).putExtra("url", url)
                    .putExtra("status", if (done) STATUS_DONE else STATUS_FAILED)
                    .putExtra("show_tip", showTip)
            )
            stopWhenIdle()
        }
        return START_NOT_STICKY
    }

    private fun download(task: DownloadTaskManager.Task, target: File): Boolean {
        val temp = File(target.path + ".part")
        return try {
            target.parentFile?.mkdirs()
            val request = Request.Builder().url(task.url).build()
            RequestManager.getInstance().client.newCall(request).execute().use { response ->
                val body = response.body
                if (!response.isSuccessful || body == null) return false
                val total = body.contentLength()
                var read = 0L
                val buffer = ByteArray(16 * 1024)
                temp.outputStream().use { out ->
                    body.byteStream().use { input ->
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            out.write(buffer, 0, n)
                            read += n
                            val progress = if (total > 0) (read * 100 / total).toInt() else 0
                            if (progress != task.progress) {
                                task.progress = progress
                                send(Intent(ACTION_PROGRESS_CHANGED).putExtra("url", task.url).putExtra("progress", progress))
                            }
                        }
                    }
                }
            }
            target.delete()
            temp.renameTo(target)
        } catch (e: Exception) {
            temp.delete()
            false
        }
    }

    private fun send(intent: Intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    private fun stopWhenIdle() {
        if (DownloadTaskManager.getInstance().isEmpty()) stopSelf()
    }
}
