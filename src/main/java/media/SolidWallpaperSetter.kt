package media

import android.app.WallpaperManager
import android.content.Context
import java.io.File

/** Sets a downloaded picture as the system wallpaper. */
object SolidWallpaperSetter {

    /**
     * which is WallpaperManager.FLAG_SYSTEM or FLAG_LOCK; null (or any other value) sets both
     * screens. False when the picture could not be set.
     */
    fun set(context: Context, file: File, which: Int?): Boolean {
        val flags = when (which) {
            WallpaperManager.FLAG_SYSTEM, WallpaperManager.FLAG_LOCK -> which
            else -> WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK
        }
        return try {
            file.inputStream().use { WallpaperManager.getInstance(context).setStream(it, null, true, flags) }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
