package com.bralerix.app.data.model.theme.pack

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * The keyboard part of a theme pack or keyboard list item: the theme package, its zip and the
 * images that show it (img in lists, previewImg on the detail page, pushIcon in the pager tabs).
 */
@Keep
data class KeyboardContent(
    val key: String? = null,
    val name: String? = null,
    val img: String? = null,
    val previewImg: String? = null,
    val pushIcon: String? = null,
    val pkgName: String? = null,
    val zipUrl: String? = null
) : Parcelable {

    /** The picture the detail page shows: the preview image, or the list image without one. */
    fun detailPreviewUrl(): String? = previewImg?.takeIf { it.isNotEmpty() } ?: img

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeString(key)
        out.writeString(name)
        out.writeString(img)
        out.writeString(previewImg)
        out.writeString(pushIcon)
        out.writeString(pkgName)
        out.writeString(zipUrl)
    }

    companion object CREATOR : Parcelable.Creator<KeyboardContent> {
        override fun createFromParcel(parcel: Parcel) = KeyboardContent(
            key = parcel.readString(),
            name = parcel.readString(),
            img = parcel.readString(),
            previewImg = parcel.readString(),
            pushIcon = parcel.readString(),
            pkgName = parcel.readString(),
            zipUrl = parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<KeyboardContent>(size)
    }
}
