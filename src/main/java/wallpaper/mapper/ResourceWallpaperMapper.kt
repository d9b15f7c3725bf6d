/*
 * Maps a ResourceWallpaperItem to a MotWallpaperItem, turning missing strings into empty ones and
 * a missing lock into Lock.DEFAULT.
 */
package wallpaper.mapper

import com.garnera.wallpaper.model.MotWallpaperItem
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.ui.wallpaper.module.ResourceWallpaperItem

/**
 * 将 [ResourceWallpaperItem] 转换为 [MotWallpaperItem]，没有 unityImage 时返回空
 */
fun ResourceWallpaperItem.toMotWallpaperItem(): MotWallpaperItem? {
    // The elvis return null exits the whole function when content or its unityImage is null, so no
    // item is built.
    return MotWallpaperItem(
        key.orEmpty(),
        title.orEmpty(),
        type,
        thumbUrl.orEmpty(),
        thumbUrlGif.orEmpty(),
        content?.unityImage ?: return null,
        lock ?: Lock.DEFAULT
    )
}

/** The same mapping, called as ResourceWallpaperMapper.toMotWallpaperItem(item). */
object ResourceWallpaperMapper {
    fun toMotWallpaperItem(item: ResourceWallpaperItem): MotWallpaperItem? = item.toMotWallpaperItem()
}
