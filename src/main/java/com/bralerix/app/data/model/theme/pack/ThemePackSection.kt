/*
 * Holds a Parcelable section with a key, a title, layout and grid ints, and an optional list of
 * ThemePackItems. The list is written inline as a presence flag, a count, and then each item's own
 * parcel data, and the reader rebuilds it in that same order.
 */
package com.bralerix.app.data.model.theme.pack

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class ThemePackSection(
    val key: String?,
    val title: String?,
    val layout: Int,
    val grid: Int,
    val items: List<ThemePackItem>?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeString(key)
        out.writeString(title)
        out.writeInt(layout)
        out.writeInt(grid)
        // Null and empty are kept apart. Null writes only 0. An empty list writes 1 and then a
        // size of 0, and it reads back as an empty list, not null.
        if (items == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(items.size)
            items.forEach {
                it.writeToParcel(out, flag)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<ThemePackSection> {
        override fun createFromParcel(parcel: Parcel): ThemePackSection {
            val key = parcel.readString()
            val title = parcel.readString()
            val layout = parcel.readInt()
            val grid = parcel.readInt()

            val items = if (parcel.readInt() == 0) {
                null
            } else {
                // The count must be read before the items because it sets how many ThemePackItem
                // reads follow. It also sets the ArrayList's initial capacity.
                val size = parcel.readInt()
                ArrayList<ThemePackItem>(size).apply {
                    for (i in 0 until size) {
                        add(ThemePackItem.CREATOR.createFromParcel(parcel))
                    }
                }
            }

            return ThemePackSection(key, title, layout, grid, items)
        }

        override fun newArray(size: Int) = arrayOfNulls<ThemePackSection>(size)
    }
}
