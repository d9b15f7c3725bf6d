/*
 * Pairs a view type with exactly one theme pack item and round-trips both through a Parcel.
 * writeToParcel writes the view type and then delegates to the item's own writeToParcel, and
 * Creator reads them back in that order through ThemePackItem.CREATOR.
 */
package com.bralerix.app.ui.widget.list.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.theme.pack.ThemePackItem

@Keep
data class WidgetViewItem(
    val viewType: Int,
    val item: ThemePackItem
) :
    Item, Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(viewType)
        // No presence flag is needed because item is non-null, so the reader always expects item
        // data right after the view type.
        item.writeToParcel(dest, flags)
    }

    class Creator : Parcelable.Creator<WidgetViewItem> {
        override fun createFromParcel(source: Parcel): WidgetViewItem {
            return WidgetViewItem(
                source.readInt(),
                ThemePackItem.CREATOR.createFromParcel(source),
            )
        }

        override fun newArray(size: Int): Array<WidgetViewItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WidgetViewItem> = Creator()
    }
}
