/*
 * Moves a story template through a Parcel as three strings, key, title and thumbnail url, written
 * and read in that order. As an Item it can also sit in a list among the other row types.
 */
package com.bralerix.app.data.model.ins.story

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.bralerix.app.data.model.common.Item

/** A puzzle (story) wallpaper template the user fills with photos. */
@Keep
data class InsStoryTemplate(
    val key: String? = null,
    val title: String? = null,
    val thumbUrl: String? = null
) : Parcelable, Item {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeString(key)
        out.writeString(title)
        out.writeString(thumbUrl)
    }

    companion object CREATOR : Parcelable.Creator<InsStoryTemplate> {
        /**
         * The strings carry no names, so these reads must follow the written order; swapping two
         * reads would swap those fields.
         */
        override fun createFromParcel(parcel: Parcel) =
            InsStoryTemplate(parcel.readString(), parcel.readString(), parcel.readString())

        override fun newArray(size: Int) = arrayOfNulls<InsStoryTemplate>(size)
    }
}
