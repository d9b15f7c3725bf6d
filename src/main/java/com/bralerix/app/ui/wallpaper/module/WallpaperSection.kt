/*
 * Groups wallpapers under an optional title and key, with a non-null item list.
 */
package com.bralerix.app.ui.wallpaper.module

import androidx.annotation.Keep

@Keep
data class WallpaperSection(
    val title: String?,
    val key: String?,
    val items: List<Wallpaper>
)
