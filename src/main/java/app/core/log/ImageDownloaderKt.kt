package app.core.log

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.bumptech.glide.Glide
import kotlinx.coroutines.withContext
import pp.c1_2

/**
 * Downloads a [Bitmap] from the given [Uri] object.
 */
suspend fun downloadUriAsBitmap(uri: Uri, context: Context): Bitmap? {
    return withContext(Dispatchers.IO) {
        try {
            // get() blocks until the load finishes, on a Dispatchers.IO thread.
            Glide.with(context).asBitmap().load(uri)
                .skipMemoryCache(true)
                .submit().get()

        } catch (ignored: Exception) {
            // Any failure yields null instead of propagating.
            return@withContext null
        }
    }
}

/**
 * Downloads a [Bitmap] from the given [URL].
 */
suspend fun downloadUrlAsBitmap(url: String, context: Context): Bitmap? {
    return withContext(Dispatchers.IO) {
        try {
            Glide.with(context).asBitmap().load(url)
                .skipMemoryCache(true)
                .submit().get()

        } catch (ignored: Exception) {
            return@withContext null
        }
    }
}
