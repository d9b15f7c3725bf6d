/*
 * Converts a Wallpaper into a WallContent by copying its key and title plus four fields of its
 * content.
 */
package wallpaper.mapper

import com.bralerix.app.data.model.wallpaper.WallContent
import com.bralerix.app.ui.wallpaper.module.Wallpaper

/**
 * Convert [Wallpaper] to [WallContent]
 */
fun Wallpaper.toWallContent(): WallContent {
    return WallContent(
        key = key,
        title = title,
        imageUrl = content.imageUrl,
        videoUrl = content.videoUrl,
        gravityImage = content.gravityImage,
        parallax = content.parallax
    )
}

/** The same conversion, called as WallpaperMapper.toWallContent(wallpaper). */
object WallpaperMapper {
    /**
     * Delegates to the extension function, so both call forms give the same result.
     */
    fun toWallContent(wallpaper: Wallpaper): WallContent = wallpaper.toWallContent()
}
