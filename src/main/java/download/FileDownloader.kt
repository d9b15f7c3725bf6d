package download

import android.content.Context
import android.util.Log
import com.bralerix.request.RequestManager
import com.kk.parallax3d.model.Parallax
import com.wallo.jbox2d.BoxElements
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import java.io.File
import java.security.MessageDigest

/**
 * Plain file downloads over the app's HTTP client. A URL is saved once in the cache folder
 * "downloads" (named by its hash, keeping its extension) and later calls reuse the file. A download
 * is written to a temporary file and renamed when complete, so a broken one is never reused.
 */
object FileDownloader {
    private const val TAG = "FileDownloader"

    /** The local copy of url, or null when it cannot be fetched. */
    suspend fun download(url: String, context: Context): File? = withContext(Dispatchers.IO) {
        val dir = File(context.cacheDir, "downloads").apply { mkdirs() }
        val name = url.substringBefore('?').substringAfterLast('/')
        val ext = name.substringAfterLast('.', "").let { if (it.isEmpty()) "" else ".$it" }
        val file = File(dir, hash(url) + ext)
        if (file.isFile || saveTo(url, file)) file else null
    }

    suspend fun downloadFile(url: String, context: Context): File? = download(url, context)

    /** The layers with their local paths in place of their URLs; null if one cannot be fetched. */
    suspend fun downloadParallax(parallax: Parallax, context: Context): Parallax? {
        val elements = parallax.elements.orEmpty().map { element ->
            val file = download(element.url, context) ?: return null
            Parallax.Element(file.absolutePath)
        }
        return Parallax(elements)
    }

    /** The elements with their local paths in place of their URLs; null if one cannot be fetched. */
    suspend fun downloadGravity(elements: BoxElements, context: Context): BoxElements? {
        val local = elements.elements.orEmpty().map { element ->
            val file = download(element.url, context) ?: return null
            BoxElements.Element(file.absolutePath)
        }
        return BoxElements(local)
    }

    suspend fun downloadGravityImage(elements: BoxElements, context: Context) = downloadGravity(elements, context)

    suspend fun downloadElements(elements: BoxElements, context: Context) = downloadGravity(elements, context)

    /** Fetches url into target (blocking); true when the whole body was saved. */
    @JvmStatic
    fun saveTo(url: String, target: File): Boolean {
        val temp = File(target.path + ".part")
        return try {
            target.parentFile?.mkdirs()
            val request = Request.Builder().url(url).build()
            RequestManager.getInstance().client.newCall(request).execute().use { response ->
                val body = response.body
                if (!response.isSuccessful || body == null) {
                    Log.w(TAG, "download $url: HTTP ${response.code}")
                    return false
                }
                temp.outputStream().use { out -> body.byteStream().copyTo(out) }
            }
            target.delete()
            temp.renameTo(target)
        } catch (e: Exception) {
            Log.w(TAG, "download $url failed: $e")
            temp.delete()
            false
        }
    }

    private fun hash(text: String): String =
        MessageDigest.getInstance("SHA-1").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
