package storage

import android.content.Context
import java.io.File

/**
 * Small text records of the widget module, kept as files in the app's private "saved_objects"
 * folder, where the readers look them up by name.
 */
object FileStorage {

    /** True when the file exists and has content; an empty file counts as no record. */
    fun exists(file: File?): Boolean = file != null && file.isFile && file.length() > 0

    /** Writes text as the record name, replacing an older one (through a temporary file). */
    fun write(context: Context, name: String, text: String) {
        val dir = context.getDir("saved_objects", Context.MODE_PRIVATE)
        val tmp = File(dir, "$name.tmp")
        tmp.writeText(text)
        val target = File(dir, name)
        if (!tmp.renameTo(target)) {
            target.writeText(text)
            tmp.delete()
        }
    }
}
