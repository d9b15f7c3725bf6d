/*
 * Holds a view type and up to two theme pack items for one list row, and flattens them into a
 * Parcel and rebuilds them from one. writeToParcel and Creator.createFromParcel must keep the same
 * field order, so a change to one needs the same change to the other.
 */
package com.bralerix.app.ui.widget.list.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.theme.pack.ThemePackItem

@Keep
data class WidgetGroupViewItem(
    val viewType: Int,
    var item1: ThemePackItem? = null,
    var item2: ThemePackItem? = null
) : Item, Parcelable {

    // True only when both slots of the group are filled.
    val hasItemsVerify get() = item1 != null && item2 != null

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(viewType)
        // Each slot is written as a 0/1 presence flag, followed by the item's own parcel data only
        // when the flag is 1. For example, item1 null and item2 set writes viewType, 0, 1, then
        // item2's fields.
        if (item1 == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            item1?.writeToParcel(dest, flags)
        }

        if (item2 == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            item2?.writeToParcel(dest, flags)
        }
    }

    class Creator : Parcelable.Creator<WidgetGroupViewItem> {
        override fun createFromParcel(source: Parcel): WidgetGroupViewItem {
            // Kotlin evaluates arguments left to right, so the reads follow the write order: view
            // type, then flag and item1, then flag and item2.
            return WidgetGroupViewItem(
                source.readInt(),
                if (source.readInt() == 0) null else ThemePackItem.CREATOR.createFromParcel(source),
                if (source.readInt() == 0) null else ThemePackItem.CREATOR.createFromParcel(source),
            )
        }

        override fun newArray(size: Int): Array<WidgetGroupViewItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WidgetGroupViewItem> = Creator()
    }
}
