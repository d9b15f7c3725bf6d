package com.bralerix.app.main.britenix.list

import android.os.Parcel
import android.os.Parcelable
import com.bralerix.app.data.model.britenix.BritenixContent
import com.bralerix.app.data.model.britenix.BritenixDataItem
import com.bralerix.app.data.model.britenix.BritenixItemProfile
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.Lock
import json.JsonHolder

/**
 * A kaomoji, text art or quote item of an online list. [unlocked]: added for free during the
 * limited unlock; [category]: the key of the category it is listed in.
 */
data class BritenixViewItem(
    val key: String,
    val title: String?,
    @get:JvmName("britenixTypeValue") val britenixType: Int,
    val content: List<BritenixContent>?,
    val lock: Lock?,
    var unlocked: Boolean = false,
    var category: String? = null
) : Item, Parcelable {

    fun getBritenixType(): Int = britenixType

    /** On the keyboard's panel each online item is a group of its own, under its key and title. */
    val kbGroupKey: String get() = key
    val kbGroupTitle: String? get() = title

    /** The row this item is stored as once downloaded (flags 1, its key as remote key). */
    val profile: BritenixItemProfile
        get() = BritenixItemProfile(
            content?.firstOrNull()?.key ?: key, title.orEmpty(), britenixType,
            content?.firstOrNull()?.content.orEmpty(), lock?.type ?: 0, 1, key, 0L, 0L, ""
        )

    /** An equal copy that is another object, so list updates see a change. */
    fun copyNew(): BritenixViewItem = copy()

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(JsonHolder.gson.toJson(this))
    }

    companion object CREATOR : Parcelable.Creator<BritenixViewItem> {
        override fun createFromParcel(parcel: Parcel): BritenixViewItem =
            JsonHolder.gson.fromJson(parcel.readString(), BritenixViewItem::class.java)

        override fun newArray(size: Int) = arrayOfNulls<BritenixViewItem>(size)

        fun fromDataItem(item: BritenixDataItem) =
            BritenixViewItem(item.key.orEmpty(), item.title, item.type, item.britenixContent, item.lock)
    }
}
