package com.bralerix.inputmethod.hashtag.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.bralerix.app.data.model.common.Lock
import com.google.gson.JsonObject
import json.JsonHolder

/** One hashtag. */
@Keep
data class HashTagItem(val key: String? = null, val title: String? = null)

/** The hashtags of a group. */
@Keep
data class HashTagContent(val tags: List<HashTagItem>? = null)

/**
 * A group of hashtags as the server lists it. [isLocked] is set on groups the user has unlocked
 * (the stored name is kept); [visible] on groups read back from the database.
 */
@Keep
data class HashTagItemGroup(
    val key: String? = null,
    val title: String? = null,
    val type: Int = 0,
    val hashTagContent: HashTagContent? = null,
    val lock: Lock? = null,
    val visible: Boolean = false
) : Parcelable {
    var isLocked: Boolean = false

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(JsonHolder.gson.toJson(this))
        out.writeInt(if (isLocked) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<HashTagItemGroup> {
        override fun createFromParcel(parcel: Parcel): HashTagItemGroup =
            JsonHolder.gson.fromJson(parcel.readString(), HashTagItemGroup::class.java).also {
                it.isLocked = parcel.readInt() == 1
            }

        override fun newArray(size: Int) = arrayOfNulls<HashTagItemGroup>(size)

        /** A group from the server's JSON; null without a key. */
        fun from(json: JsonObject): HashTagItemGroup? =
            JsonHolder.gson.fromJson(json, HashTagItemGroup::class.java)?.takeIf { !it.key.isNullOrEmpty() }
    }
}
