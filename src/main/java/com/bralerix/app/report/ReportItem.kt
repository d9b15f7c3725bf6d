/*
 * Holds one report reason and whether it is selected. Equality and hashing are based on both
 * fields. Parcelable support writes the fields and the creator restores them in the same order.
 */
package com.bralerix.app.report

import android.os.Parcel
import android.os.Parcelable

class ReportItem(var selected: Boolean = false, val text: String = "") : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReportItem) return false

        if (selected != other.selected) return false
        if (text != other.text) return false

        return true
    }

    override fun hashCode(): Int {
        // The flag (1 or 0) is combined with the text hash. For example, a selected item whose
        // text hash is 5 gives 31 * 1 + 5 = 36.
        var result = if (selected) 1 else 0
        result = 31 * result + text.hashCode()
        return result
    }

    override fun toString(): String {
        return "ReportItem(isSelected=$selected, text=$text)"
    }

    /**
     * The flag is written as an int, then the text; createFromParcel must read them back in this
     * order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (selected) 1 else 0)
        out.writeString(text)
    }

    class ReportItemCreator : Parcelable.Creator<ReportItem> {
        override fun createFromParcel(parcel: Parcel): ReportItem {
            // Any nonzero int restores as selected, and a null string fails the non-null
            // assertion.
            return ReportItem(parcel.readInt() != 0, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ReportItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReportItem> = ReportItemCreator()
    }
}
