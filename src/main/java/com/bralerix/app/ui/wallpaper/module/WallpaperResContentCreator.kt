/*
 * Rebuilds a WallpaperResContent from a Parcel by reading values in the order writeToParcel wrote
 * them: three strings, two parcelables, then a presence flag and an optional Unity image.
 */
package com.bralerix.app.ui.wallpaper.module

import android.os.Parcel
import android.os.Parcelable

import com.garnera.wallpaper.model.UnityImage

class WallpaperResContentCreator : Parcelable.Creator<WallpaperResContent> {
    override fun createFromParcel(parcel: Parcel): WallpaperResContent {
        with(parcel) {
            // The arguments are positional, so they must follow the constructor order. Reading
            // with this class's class loader lets the parcelables resolve their types.
            return WallpaperResContent(
                readString(),
                readString(),
                readString(),
                readParcelable(
                    WallpaperResContent::class.java.classLoader
                ),
                readParcelable(
                    WallpaperResContent::class.java.classLoader,
                ),
                if (readInt() == 0) null else UnityImage.CREATOR.createFromParcel(parcel)

            )
        }
    }

    override fun newArray(size: Int): Array<WallpaperResContent?> {
        return arrayOfNulls(size)
    }
}
