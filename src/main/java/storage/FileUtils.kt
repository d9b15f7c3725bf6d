package storage

import android.content.Context
import java.io.File

/** Files in the app's private storage. */
object FileUtils {

    /** The folder of that name (nested names allowed) under the app's files folder, made if missing. */
    fun getFileDir(context: Context, name: String): File {
        val dir = File(context.filesDir, name)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    /** Makes the file, and its folder, when missing; false when it cannot be made. */
    fun ensureFile(file: File): Boolean {
        if (file.exists()) {
            return true
        }
        return try {
            file.parentFile?.mkdirs()
            file.createNewFile()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /** The folder of that name under the app's files folder, made if missing. */
    fun getSubDir(context: Context, name: String): File = getFileDir(context, name)

    /** The folder of that name under the app's files folder, made if missing. */
    fun getStorageDir(context: Context, name: String): File = getFileDir(context, name)

    fun isFileExists(path: String?): Boolean = !path.isNullOrEmpty() && File(path).isFile

    /** A file that can be read and holds something. */
    fun isUsable(file: File?): Boolean = file != null && file.isFile && file.canRead() && file.length() > 0

    /** Copies the asset at assetPath to destPath (its folder is made); false when it cannot be copied. */
    fun copyAsset(context: Context, assetPath: String, destPath: String): Boolean {
        val dest = File(destPath)
        return try {
            dest.parentFile?.mkdirs()
            context.assets.open(assetPath).use { input ->
                dest.outputStream().use { output -> input.copyTo(output) }
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            dest.delete()
            false
        }
    }
}
