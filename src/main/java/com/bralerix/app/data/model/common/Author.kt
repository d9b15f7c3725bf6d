/*
 * Carries a designer's name through a Parcel as one string: writeToParcel writes it and the
 * creator reads it back, so a null name stays null.
 */
package com.bralerix.app.data.model.common

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/** The designer of a resource, as the server sends it. */
@Keep
data class Author(val name: String?) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<Author> {
        override fun createFromParcel(parcel: Parcel) = Author(parcel.readString())

        override fun newArray(size: Int) = arrayOfNulls<Author>(size)
    }
}
