package com.bralerix.app.detail.icon.diy.data

import android.os.Parcel
import android.os.Parcelable
import com.bralerix.app.data.model.icon.Icon
import com.bralerix.zallerio.model.ZalleRioResouce

/**
 * An icon pack opened with a cool font already chosen: the pack's key, its icons and the font
 * (null for the plain names) that the icon page writes the app names in.
 */
data class ZalleRioIconItem(
    val key: String,
    val icons: List<Icon>,
    val zalleRio: ZalleRioResouce?,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(key)
        out.writeTypedList(icons)
        out.writeParcelable(zalleRio, flags)
    }

    companion object CREATOR : Parcelable.Creator<ZalleRioIconItem> {
        override fun createFromParcel(parcel: Parcel) = ZalleRioIconItem(
            parcel.readString().orEmpty(),
            parcel.createTypedArrayList(Icon.CREATOR).orEmpty(),
            parcel.readParcelable(ZalleRioResouce::class.java.classLoader),
        )

        override fun newArray(size: Int) = arrayOfNulls<ZalleRioIconItem>(size)
    }
}
