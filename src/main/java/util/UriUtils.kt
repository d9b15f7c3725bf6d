package util

import android.content.ContentResolver
import android.net.Uri

object UriUtils {
    /** The file path of a file (or scheme-less) [uri]; any other uri as its text. */
    fun toPath(uri: Uri): String =
        if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) uri.path.orEmpty()
        else uri.toString()
}
