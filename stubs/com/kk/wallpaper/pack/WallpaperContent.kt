// Stand-in for the vendor wallpaper-pack library's content (com.kk.wallpaper.pack): what a live
// wallpaper shows, at most one kind set: a video, a gravity element set, a parallax layer stack or
// a still image, each from downloaded files.
package com.kk.wallpaper.pack

import android.net.Uri
import com.kk.parallax3d.model.Parallax
import com.wallo.jbox2d.BoxElements

data class WallpaperContent(
    val videoUri: Uri? = null,
    val gravity: BoxElements? = null,
    val parallax: Parallax? = null,
    val wallpaperUri: Uri? = null,
)
