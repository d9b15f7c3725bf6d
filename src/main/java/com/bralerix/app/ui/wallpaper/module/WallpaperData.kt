package com.bralerix.app.ui.wallpaper.module

import androidx.annotation.Keep

/** A page of wallpaper sections; offset is where the next page starts. */
@Keep
data class WallpaperData(
    val title: String?,
    val sections: List<WallpaperSection>,
    val offset: Int
)
