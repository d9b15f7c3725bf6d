/*
 * Inserts a media store image row, then streams the file into it; a failure after the insert
 * deletes the row again before null is returned.
 */
package media

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import java.io.File

/** Copies a downloaded picture into the user's photos, in a folder of the app's pictures. */
object FileUriHelper {

    /** The uri of the saved copy, or null when it could not be saved. */
    fun saveToGallery(file: File, context: Context, fileName: String, folder: String): Uri? {
        if (!file.exists()) {
            return null
        }
        val extension = fileName.substringAfterLast('.', "")
        // The mime type comes from the lower-cased extension, e.g. "a.JPG" gives image/jpeg; a
        // name without a dot or an unknown extension falls back to image/png.
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase()) ?: "image/png"
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Images.Media.MIME_TYPE, mimeType)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The relative path exists from Android Q on; below it the folder argument is not
                // used.
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + folder)
            }
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
        return try {
            // copyTo's result is never null, so the elvis branch runs only when no output stream
            // opens; its return leaves the whole function.
            resolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } } ?: run {
                resolver.delete(uri, null, null)
                return null
            }
            uri
        } catch (e: Exception) {
            e.printStackTrace()
            resolver.delete(uri, null, null)
            null
        }
    }

    fun saveToAlbum(file: File, context: Context, fileName: String, folder: String): Uri? =
        saveToGallery(file, context, fileName, folder)
}
