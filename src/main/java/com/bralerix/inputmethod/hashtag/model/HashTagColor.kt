/*
 * Lets a hashtag card's five resource ids travel in a Parcel: writeToParcel puts them as five ints
 * and CREATOR reads them back by position.
 */
package com.bralerix.inputmethod.hashtag.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/** The look of one hashtag group card: its backgrounds and the colour of its count. */
data class HashTagColor(
    @DrawableRes val bgId: Int,
    @DrawableRes val topBgId: Int,
    @DrawableRes val contentBgId: Int,
    @DrawableRes val numberBgId: Int,
    @ColorRes val numberTextColorId: Int
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The order here is the order createFromParcel reads them in, so changing one side alone
        // would hand each field its neighbour's id.
        intArrayOf(bgId, topBgId, contentBgId, numberBgId, numberTextColorId).forEach { out.writeInt(it) }
    }

    companion object CREATOR : Parcelable.Creator<HashTagColor> {
        override fun createFromParcel(p: Parcel) = HashTagColor(p.readInt(), p.readInt(), p.readInt(), p.readInt(), p.readInt())

        override fun newArray(size: Int) = arrayOfNulls<HashTagColor>(size)
    }
}
