package com.bralerix.app.data.model.icon

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * One icon of an icon pack: its image, its title and the package of the app it is drawn for
 * (target). unlocked, appInfo and wrapperTitle are filled on the device, never by the server.
 */
@Keep
data class Icon(
    val url: String? = null,
    val title: String? = null,
    val target: String? = null
) : Parcelable {
    var unlocked: Boolean = false

    /** The installed app the icon stands for, when there is one. */
    @Transient
    var appInfo: AppInfo? = null

    /** The title written in the chosen cool font. */
    var wrapperTitle: String? = null

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeString(url)
        out.writeString(title)
        out.writeString(target)
        out.writeInt(if (unlocked) 1 else 0)
        out.writeString(wrapperTitle)
    }

    companion object CREATOR : Parcelable.Creator<Icon> {
        override fun createFromParcel(parcel: Parcel) = Icon(
            url = parcel.readString(),
            title = parcel.readString(),
            target = parcel.readString()
        ).apply {
            unlocked = parcel.readInt() == 1
            wrapperTitle = parcel.readString()
        }

        override fun newArray(size: Int) = arrayOfNulls<Icon>(size)
    }
}
