package com.bralerix.app.data.model.wallpaper

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.kk.parallax3d.model.Parallax
import com.wallo.jbox2d.BoxElements

/**
 * A wallpaper (home or lock screen) of a theme pack, also what is saved for an unlocked
 * wallpaper. At most one of videoUrl, gravityImage and parallax is set for a live wallpaper;
 * imageUrl is the still picture.
 */
@Keep
data class WallContent(
    val key: String? = null,
    val title: String? = null,
    val imageUrl: String? = null,
    val videoUrl: String? = null,
    val gravityImage: BoxElements? = null,
    val parallax: Parallax? = null
) : Parcelable {

    /** A live wallpaper: one of its video, gravity or parallax parts is set. */
    val isLive: Boolean get() = videoUrl != null || gravityImage != null || parallax != null

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeString(key)
        out.writeString(title)
        out.writeString(imageUrl)
        out.writeString(videoUrl)
        out.writeParcelable(gravityImage, flag)
        out.writeParcelable(parallax, flag)
    }

    companion object CREATOR : Parcelable.Creator<WallContent> {
        override fun createFromParcel(parcel: Parcel) = WallContent(
            key = parcel.readString(),
            title = parcel.readString(),
            imageUrl = parcel.readString(),
            videoUrl = parcel.readString(),
            gravityImage = parcel.readParcelable(BoxElements::class.java.classLoader),
            parallax = parcel.readParcelable(Parallax::class.java.classLoader)
        )

        override fun newArray(size: Int) = arrayOfNulls<WallContent>(size)
    }
}
