package com.bralerix.app.data.model.common

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.garnera.wallpaper.model.UnityImage

/**
 * The shared content block of a listed resource: its preview image and, for 3D wallpapers, the
 * scene the Unity player loads.
 */
@Keep
data class Content(
    val imageUrl: String? = null,
    val unityImage: UnityImage? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeString(imageUrl)
        if (unityImage == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            unityImage.writeToParcel(out, flag)
        }
    }

    companion object CREATOR : Parcelable.Creator<Content> {
        override fun createFromParcel(parcel: Parcel) = Content(
            imageUrl = parcel.readString(),
            unityImage = if (parcel.readInt() == 0) null else UnityImage.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int) = arrayOfNulls<Content>(size)
    }
}
