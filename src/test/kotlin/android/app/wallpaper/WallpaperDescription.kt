package android.app.wallpaper

import android.graphics.Rect
import android.util.SparseArray

/**
 * Test support only: Robolectric 4.18.1's WallpaperManager shadow declares fields of this API 36
 * class, which its SDK 35 framework jar lacks, so without it no test can reach WallpaperManager.
 */
class WallpaperDescription {
    fun getCropHints(): SparseArray<Rect> = SparseArray()
}
