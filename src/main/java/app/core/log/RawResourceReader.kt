/*
 * Loads a raw resource whole into one string; readRaw and readText return exactly what read does.
 */
package app.core.log

import android.content.Context
import androidx.annotation.RawRes

/** Reads a raw resource as UTF-8 text. */
object RawResourceReader {
    /**
     * use closes the stream even when reading throws.
     */
    @JvmStatic
    fun read(context: Context, @RawRes id: Int): String =
        context.resources.openRawResource(id).use { it.readBytes().toString(Charsets.UTF_8) }

    @JvmStatic
    fun readRaw(context: Context, @RawRes id: Int): String = read(context, id)

    @JvmStatic
    fun readText(context: Context, @RawRes id: Int): String = read(context, id)
}
