package com.bralerix.model.app

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/** A keyboard theme handed to the theme detail screen: its key and theme package. */
@Keep
data class Item(
    val key: String?,
    val pkgName: String?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeString(key)
        out.writeString(pkgName)
    }

    companion object CREATOR : Parcelable.Creator<Item> {
        override fun createFromParcel(parcel: Parcel) = Item(parcel.readString(), parcel.readString())

        override fun newArray(size: Int) = arrayOfNulls<Item>(size)
    }
}
