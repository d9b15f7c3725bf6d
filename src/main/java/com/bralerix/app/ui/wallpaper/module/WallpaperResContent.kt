/*
 * Holds the media sources for one wallpaper and sends them across Android Parcels. writeToParcel
 * writes the fields in a fixed order, and WallpaperResContentCreator reads them back in that same
 * order, so any change to a field must be made in both files.
 */
package com.bralerix.app.ui.wallpaper.module

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.kk.parallax3d.model.Parallax
import com.garnera.wallpaper.model.UnityImage
import com.wallo.jbox2d.BoxElements

@Keep
data class WallpaperResContent(
    val imageUrl: String? = null,
    val imageUrlGif: String? = null,
    val videoUrl: String? = null,
    val gravityImage: BoxElements? = null,
    val parallax: Parallax? = null,
    val unityImage: UnityImage? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    fun isLive(): Boolean {
        // Only video, gravity or parallax content counts as live, so content with just imageUrl,
        // imageUrlGif or unityImage returns false.
        return videoUrl != null || gravityImage != null || parallax != null
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(imageUrl)
            writeString(imageUrlGif)
            writeString(videoUrl)
            writeParcelable(gravityImage, flags)
            writeParcelable(parallax, flags)
            // A 0/1 marker comes before the Unity image so that the reader knows whether to call
            // UnityImage.CREATOR.
            if (unityImage == null) {
                writeInt(0)
            } else {
                writeInt(1)
                unityImage.writeToParcel(parcel, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WallpaperResContent> = WallpaperResContentCreator()
    }
}
