package app.core.log

import android.net.Uri

/** Turns a picked picture's Uri into the path string a DIY theme stores for it. */
object UriUtil {
    @JvmStatic
    fun getPath(uri: Uri): String = uri.toString()
}
