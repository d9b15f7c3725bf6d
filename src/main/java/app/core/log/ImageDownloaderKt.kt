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
    return withContext(c1_2.b()) {
        try {
            // get() blocks until the load finishes, on the thread of c1_2.b().
            Glide.v(context).b().M0(uri)
                .m0(true)
                .U0().get()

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
    return withContext(c1_2.b()) {
        try {
            Glide.v(context).b().P0(url)
                .m0(true)
                .U0().get()

        } catch (ignored: Exception) {
            return@withContext null
        }
    }
}
