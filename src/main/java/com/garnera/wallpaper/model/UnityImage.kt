package com.garnera.wallpaper.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * The 3D wallpaper scene a resource asks the Unity player for: the scene type
 * ([MotSceneType]) and the emoji set shown in it.
 */
@Keep
data class UnityImage(
    val sceneType: Int = MotSceneType.MOTPHYS,
    val emojiIndex: Int = 0
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeInt(sceneType)
        out.writeInt(emojiIndex)
    }

    companion object CREATOR : Parcelable.Creator<UnityImage> {
        override fun createFromParcel(parcel: Parcel) = UnityImage(parcel.readInt(), parcel.readInt())

        override fun newArray(size: Int) = arrayOfNulls<UnityImage>(size)
    }
}
