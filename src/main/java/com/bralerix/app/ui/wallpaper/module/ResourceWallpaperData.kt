package com.bralerix.app.ui.wallpaper.module

import androidx.annotation.Keep

/** The answer for one wallpaper asked for by key: null item when there is no such wallpaper. */
@Keep
data class ResourceWallpaperData(val item: ResourceWallpaperItem? = null)
