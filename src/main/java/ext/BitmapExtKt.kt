package ext

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import media.FileUriHelper
import java.io.File

/** A string resource of the app a view model runs in. */
fun AndroidViewModel.getString(@StringRes id: Int): String = getApplication<Application>().getString(id)

/** Saves the bitmap as a PNG into the user's pictures, in [directoryName]; the uri of the copy or null. */
fun Bitmap.saveAsImage(context: Context, displayName: String, directoryName: String): Uri? {
    val file = File(context.cacheDir, displayName)
    return try {
        file.outputStream().use { compress(Bitmap.CompressFormat.PNG, 100, it) }
        FileUriHelper.saveToGallery(file, context, displayName, directoryName)
    } finally {
        file.delete()
    }
}
