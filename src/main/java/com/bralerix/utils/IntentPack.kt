package com.bralerix.utils

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/**
 * An intent reduced to its target class name and extras, so it can travel inside another intent.
 */
class IntentPack(
    val className: String?,
    val extras: Bundle?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // createFromParcel reads the same two values in this order.
        out.writeString(className)
        out.writeBundle(extras)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IntentPack> = IntentPackCreator()
    }

    class IntentPackCreator : Parcelable.Creator<IntentPack> {
        override fun createFromParcel(parcel: Parcel): IntentPack {
            val className = parcel.readString()
            val extras = parcel.readBundle(IntentPack::class.java.classLoader)
            return IntentPack(className, extras)
        }

        override fun newArray(size: Int): Array<IntentPack?> {
            return arrayOfNulls(size)
        }
    }
}
