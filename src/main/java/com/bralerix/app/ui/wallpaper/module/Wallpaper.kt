/*
 * Carries a list wallpaper between screens as a Parcelable, such as in the detail activity's
 * intent extra. writeToParcel and createFromParcel must keep the same field order, and the nested
 * content, author and lock are written inline and read back through their own CREATORs.
 */
package com.bralerix.app.ui.wallpaper.module

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.bralerix.app.data.model.common.Author
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.Lock

/** A wallpaper of a list, as the wallpaper screens show and open it. */
@Keep
data class Wallpaper(
    val key: String,
    val title: String,
    val type: Int,
    val content: WallpaperResContent,
    val thumbUrl: String,
    val author: Author,
    val lock: Lock
) : Parcelable, Item {

    override fun describeContents() = 0

    /**
     * The order is key, title, type, content, thumbUrl, author, lock; reading in any other order
     * misreads every field after the first difference.
     */
    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeString(key)
        out.writeString(title)
        out.writeInt(type)
        content.writeToParcel(out, flag)
        out.writeString(thumbUrl)
        author.writeToParcel(out, flag)
        lock.writeToParcel(out, flag)
    }

    companion object CREATOR : Parcelable.Creator<Wallpaper> {
        /**
         * A null string read back becomes empty, so key, title and thumbUrl are never null after a
         * round trip.
         */
        override fun createFromParcel(parcel: Parcel) = Wallpaper(
            key = parcel.readString().orEmpty(),
            title = parcel.readString().orEmpty(),
            type = parcel.readInt(),
            content = WallpaperResContent.CREATOR.createFromParcel(parcel),
            thumbUrl = parcel.readString().orEmpty(),
            author = Author.CREATOR.createFromParcel(parcel),
            lock = Lock.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int) = arrayOfNulls<Wallpaper>(size)
    }
}
