package motwallpaper

import com.bralerix.app.ui.wallpaper.module.ResourceWallpaperItem

/**
 * A titled strip of 3D wallpapers in the mixed feed.
 */
class MotWallpaperGroup(val title: String, val list: List<ResourceWallpaperItem>)
