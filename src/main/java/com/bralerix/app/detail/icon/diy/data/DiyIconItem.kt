package com.bralerix.app.detail.icon.diy.data

import android.os.Parcel
import android.os.Parcelable
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.icon.Icon
import com.bralerix.zallerio.model.ZalleRioResouce

/**
 * A row of an icon list: the icon and the cool font its app name is written in (null for the
 * plain name). Screens pass the rows to each other as Parcelables.
 */
class DiyIconItem(val icon: Icon) : Item, Parcelable {
    var zalleRio: ZalleRioResouce? = null

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(icon, flags)
        out.writeParcelable(zalleRio, flags)
    }

    override fun toString() = "DiyIconItem(icon=$icon, zalleRio=$zalleRio)"

    companion object CREATOR : Parcelable.Creator<DiyIconItem> {
        override fun createFromParcel(parcel: Parcel): DiyIconItem {
            val icon = parcel.readParcelable<Icon>(Icon::class.java.classLoader) ?: Icon()
            return DiyIconItem(icon).apply {
                zalleRio = parcel.readParcelable(ZalleRioResouce::class.java.classLoader)
            }
        }

        override fun newArray(size: Int) = arrayOfNulls<DiyIconItem>(size)
    }
}
