/*
 * Holds one theme pack entry that can be sent through an Android Parcel, bundling optional
 * wallpaper, lock-screen, keyboard, icon, widget, author and lock data. writeToParcel writes three
 * strings, then for each nested object an int flag (0 for null, 1 for present) followed by that
 * object's own parcel data. CREATOR reads the same sequence back. Because the format has no field
 * names, the write order and the read order must stay identical.
 */
package com.bralerix.app.data.model.theme.pack

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.bralerix.app.data.model.common.Author
import com.bralerix.app.data.model.common.Content
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.data.model.common.SectionItem
import com.bralerix.app.data.model.icon.IconContent
import com.bralerix.app.data.model.wallpaper.WallContent
import com.bralerix.app.data.model.widget.WidgetContent

@Keep
data class ThemePackItem(
    val title: String?,
    val key: String?,
    val thumbUrl: String?,
    val content: Content?,
    val wallContent: WallContent?,
    val lockContent: WallContent?,
    val themeContent: KeyboardContent?,
    val iconContent: IconContent?,
    val widgetContent: WidgetContent?,
    val author: Author?,
    var lock: Lock?,
    var sectionItem: SectionItem? = null
) : Parcelable, Item {

    override fun describeContents() = 0

    /**
     * Any field added, removed or reordered here must change the same way in createFromParcel. If
     * it does not, every later read takes bytes meant for another field.
     */
    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeString(title)
        out.writeString(key)
        out.writeString(thumbUrl)
        // A 0 flag alone means null. A 1 flag is followed by the nested object's data, which the
        // reader reaches only after it has seen the 1.
        if (content == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            content.writeToParcel(out, flag)
        }
        if (wallContent == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            wallContent.writeToParcel(out, flag)
        }
        if (lockContent == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            lockContent.writeToParcel(out, flag)
        }
        if (themeContent == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            themeContent.writeToParcel(out, flag)
        }
        if (iconContent == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            iconContent.writeToParcel(out, flag)
        }
        if (widgetContent == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            widgetContent.writeToParcel(out, flag)
        }
        if (author == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            author.writeToParcel(out, flag)
        }
        // lock and sectionItem are var properties, so Kotlin cannot smart-cast them after a null
        // check. let takes a stable copy instead, and the 1/0 flag format stays the same.
        lock?.let {
            out.writeInt(1)
            it.writeToParcel(out, flag)
        } ?: kotlin.run {
            out.writeInt(0)
        }
        sectionItem?.let {
            out.writeInt(1)
            it.writeToParcel(out, flag)
        } ?: kotlin.run {
            out.writeInt(0)
        }
    }

    /**
     * Returns true only when lockContent exists and its imageUrl has non-whitespace text. A null
     * lockContent gives null.isNullOrBlank() == true, so the result is false.
     */
    fun isSuperTheme() = !lockContent?.imageUrl.isNullOrBlank()

    companion object CREATOR : Parcelable.Creator<ThemePackItem> {
        // Kotlin evaluates named arguments in the order they are written at the call site, so
        // these reads follow the write order. sectionItem is read in apply only after the
        // constructor call, which keeps it last, as in writeToParcel.
        override fun createFromParcel(parcel: Parcel): ThemePackItem = ThemePackItem(
            title = parcel.readString(),
            key = parcel.readString(),
            thumbUrl = parcel.readString(),
            content = if (parcel.readInt() == 0) null else Content.CREATOR.createFromParcel(parcel),
            wallContent = if (parcel.readInt() == 0) null else WallContent.CREATOR.createFromParcel(parcel),
            lockContent = if (parcel.readInt() == 0) null else WallContent.CREATOR.createFromParcel(parcel),
            themeContent = if (parcel.readInt() == 0) null else KeyboardContent.CREATOR.createFromParcel(parcel),
            iconContent = if (parcel.readInt() == 0) null else IconContent.CREATOR.createFromParcel(parcel),
            widgetContent = if (parcel.readInt() == 0) null else WidgetContent.CREATOR.createFromParcel(parcel),
            author = if (parcel.readInt() == 0) null else Author.CREATOR.createFromParcel(parcel),
            lock = if (parcel.readInt() == 0) null else Lock.CREATOR.createFromParcel(parcel)
        ).apply { sectionItem = if(parcel.readInt() == 0) null else SectionItem.CREATOR.createFromParcel(parcel) }

        override fun newArray(size: Int) = arrayOfNulls<ThemePackItem>(size)
    }
}
