package com.bralerix.app.data.model.common

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * How a resource is unlocked, as the server sends it: type 0 is free, 1 needs a rewarded video
 * (a subscription unlocks it too).
 */
@Keep
data class Lock(val type: Int) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeInt(type)
    }

    companion object CREATOR : Parcelable.Creator<Lock> {
        /** Used when a resource comes without a lock: free. */
        @JvmField
        val DEFAULT = Lock(0)

        @JvmField
        val VIDEO = Lock(1)

        override fun createFromParcel(parcel: Parcel) = Lock(parcel.readInt())

        override fun newArray(size: Int) = arrayOfNulls<Lock>(size)
    }
}
