/*
 * Passes a section through a Parcel. writeToParcel writes key, title, layout and grid in that
 * order, and createFromParcel must read them in the same order or the values land in the wrong
 * fields.
 */
package com.bralerix.app.data.model.common

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * The section a resource was listed in: its key, title, layout style and grid column count.
 */
@Keep
data class SectionItem(
    val key: String,
    val title: String?,
    val layout: Int,
    val grid: Int
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeString(key)
        out.writeString(title)
        out.writeInt(layout)
        out.writeInt(grid)
    }

    companion object CREATOR : Parcelable.Creator<SectionItem> {
        /**
         * A null key read back becomes "", since key cannot be null here.
         */
        override fun createFromParcel(parcel: Parcel) = SectionItem(
            key = parcel.readString() ?: "",
            title = parcel.readString(),
            layout = parcel.readInt(),
            grid = parcel.readInt()
        )

        override fun newArray(size: Int) = arrayOfNulls<SectionItem>(size)
    }
}
