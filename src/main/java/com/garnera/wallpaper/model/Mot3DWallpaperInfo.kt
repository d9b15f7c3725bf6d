/*
 * Parcelable record of the values handed to the 3D scene: a type number and three strings.
 * writeToParcel writes them in declared order, and CREATOR reads them back in that same order.
 * createFromParcel throws on a null string, so all three strings are expected to be non-null.
 */
package com.garnera.wallpaper.model

import android.os.Parcel
import android.os.Parcelable

data class Mot3DWallpaperInfo(
    val type: Int,
    val route: String,
    val scene: String,
    val resParams: String
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Mot3DWallpaperInfo> {
        override fun createFromParcel(parcel: Parcel): Mot3DWallpaperInfo {
            // Read the fields back from the parcel
            return Mot3DWallpaperInfo(
                type = parcel.readInt(),
                route = parcel.readString()!!,
                scene = parcel.readString()!!,
                resParams = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Mot3DWallpaperInfo?> =
            arrayOfNulls(size)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // IMPORTANT: The order here MUST match the reading order above.
        dest.writeInt(type)
        dest.writeString(route)
        dest.writeString(scene)
        dest.writeString(resParams)
    }

    override fun toString(): String {
        return "Mot3DWallpaperInfo(type=$type, route='$route', scene='$scene', resParams='$resParams')"
    }
}
