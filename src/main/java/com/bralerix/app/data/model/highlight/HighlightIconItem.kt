/*
 * Lets highlight cover images cross a Parcel. Each HighlightIconItem writes its key, title and url
 * as strings. HighlightContent writes its list of them as a typed list and rebuilds it with
 * HighlightIconItem.CREATOR, so the list's format rests on the item's format.
 */
package com.bralerix.app.data.model.highlight

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/** One cover image of a highlight set. */
@Keep
data class HighlightIconItem(
    val key: String? = null,
    val title: String? = null,
    val url: String? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeString(key)
        out.writeString(title)
        out.writeString(url)
    }

    companion object CREATOR : Parcelable.Creator<HighlightIconItem> {
        /**
         * The strings are read back in the written order: key, title, url.
         */
        override fun createFromParcel(parcel: Parcel) =
            HighlightIconItem(parcel.readString(), parcel.readString(), parcel.readString())

        override fun newArray(size: Int) = arrayOfNulls<HighlightIconItem>(size)
    }
}

/** The images of a highlight set. */
@Keep
data class HighlightContent(val hlConfigs: List<HighlightIconItem>? = null) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flag: Int) {
        // writeTypedList writes -1 for a null list, and createTypedArrayList turns that back into
        // null, so a missing image list stays null after the round trip.
        out.writeTypedList(hlConfigs)
    }

    companion object CREATOR : Parcelable.Creator<HighlightContent> {
        override fun createFromParcel(parcel: Parcel) =
            HighlightContent(parcel.createTypedArrayList(HighlightIconItem.CREATOR))

        override fun newArray(size: Int) = arrayOfNulls<HighlightContent>(size)
    }
}
