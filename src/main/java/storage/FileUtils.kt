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
}
