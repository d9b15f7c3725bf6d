/*
 * Parcelable wallpaper entry for lists, holding text fields, thumbnail URLs, a nested UnityImage
 * and a Lock. writeToParcel writes the five scalar fields in order and then lets each nested
 * object write itself. CREATOR reads them back in the same sequence, so adding a field means
 * changing both places at the same point.
 */
package com.garnera.wallpaper.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.Lock

@Keep
data class MotWallpaperItem(
    val key: String,
    val title: String,
    val type: Int,
    val thumbUrl: String,
    val thumbUrlGif: String,
    val unityImage: UnityImage,
    val lock: Lock
) : Parcelable, Item {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeString(key)
        out.writeString(title)
        out.writeInt(type)
        out.writeString(thumbUrl)
        out.writeString(thumbUrlGif)
        unityImage.writeToParcel(out, flag)
        lock.writeToParcel(out, flag)
    }

    companion object CREATOR : Parcelable.Creator<MotWallpaperItem> {
        /**
         * Null strings read back become empty here, unlike in Mot3DWallpaperInfo, where a null
         * string throws.
         */
        override fun createFromParcel(parcel: Parcel) = MotWallpaperItem(
            key = parcel.readString().orEmpty(),
            title = parcel.readString().orEmpty(),
            type = parcel.readInt(),
            thumbUrl = parcel.readString().orEmpty(),
            thumbUrlGif = parcel.readString().orEmpty(),
            unityImage = UnityImage.CREATOR.createFromParcel(parcel),
            lock = Lock.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int) = arrayOfNulls<MotWallpaperItem>(size)
    }
}
