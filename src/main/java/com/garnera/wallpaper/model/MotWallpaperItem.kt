package com.garnera.wallpaper.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.Lock
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class MotWallpaperItem(
    val key: String,
    val title: String,
    val type: Int,
    val thumbUrl: String,
    val thumbUrlGif: String,
    val unityImage: UnityImage,
    val lock: Lock
) : Parcelable, Item
