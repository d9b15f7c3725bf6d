/*
 * Parcels an icon pack's icon list as a typed list rebuilt with Icon.CREATOR, so Icon's own parcel
 * format decides what survives of each icon; a null list reads back as null.
 */
package com.bralerix.app.data.model.icon

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/** The icon part of a theme pack: its icons. */
@Keep
data class IconContent(val iconConfigs: List<Icon>? = null) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeTypedList(iconConfigs)
    }

    companion object CREATOR : Parcelable.Creator<IconContent> {
        override fun createFromParcel(parcel: Parcel) =
            IconContent(parcel.createTypedArrayList(Icon.CREATOR))

        override fun newArray(size: Int) = arrayOfNulls<IconContent>(size)
    }
}
