package com.bralerix.app.ui.wallpaper.module

import androidx.annotation.Keep
import com.bralerix.app.data.model.common.Author
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.Lock

/**
 * A wallpaper resource as the server sends it. Type 16 is a 3D (Unity) wallpaper, whose
 * content carries the scene and whose thumbUrlGif is the animated thumbnail.
 */
@Keep
data class ResourceWallpaperItem(
    val key: String? = null,
    val title: String? = null,
    val type: Int = 0,
    val thumbUrl: String? = null,
    val thumbUrlGif: String? = null,
    val content: WallpaperResContent? = null,
    val author: Author? = null,
    val lock: Lock? = null
) : Item
