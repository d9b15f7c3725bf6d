/*
 * Carries a server-described widget between Android components as a Parcelable. writeToParcel
 * writes every constructor field in one fixed order: strings and string lists through their own
 * Parcel calls, and Booleans as the ints 1 or 0. createFromParcel in the companion CREATOR reads
 * them back in that same order to rebuild the object. Adding, removing or reordering a field must
 * change both sides together, or every later value is read from the wrong slot.
 */
package com.kk.widget.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * A home-screen widget as the server describes it. type is a [WidgetType] code; widgetLayout
 * picks the layout variant of that type. The S/M/L fields are the small (2x2), medium (4x2) and
 * large (4x4) versions of one picture. unlocked, widgetId, localSoundPath and gifDuration are set
 * on the device.
 */
@Keep
data class Widget(
    val key: String? = null,
    val title: String? = null,
    val type: Int = 0,
    val widgetLayout: Int = 0,
    val font: String? = null,
    val textColor: String? = null,
    val dailyQuote: String? = null,
    val icBattery: String? = null,
    val status: Int = 0,
    val isRotate: Boolean = false,
    val ring: List<String>? = null,
    val sound: String? = null,
    val bg: List<String>? = null,
    val bgS: String? = null,
    val bgM: String? = null,
    val bgL: String? = null,
    val imgS: String? = null,
    val imgM: String? = null,
    val imgL: String? = null,
    val previewsS: String? = null,
    val previewsM: String? = null,
    val previewsL: String? = null,
    val imagesS: List<String>? = null,
    val imagesM: List<String>? = null,
    val imagesL: List<String>? = null,
    val backgroundS: List<String>? = null,
    val backgroundM: List<String>? = null,
    val backgroundL: List<String>? = null,
    var unlocked: Boolean = false,
    var widgetId: Int = 0,
    var localSoundPath: String? = null,
    var gifDuration: Long = 0L
) : Parcelable {

    /**
     * No file descriptors are written, so there are no special content flags.
     */
    override fun describeContents() = 0

    /**
     * The Int and Long fields are written with writeInt and writeLong. A null string or null list
     * is written as null and read back as null.
     */
    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeString(key)
        out.writeString(title)
        out.writeInt(type)
        out.writeInt(widgetLayout)
        out.writeString(font)
        out.writeString(textColor)
        out.writeString(dailyQuote)
        out.writeString(icBattery)
        out.writeInt(status)
        // isRotate goes as an int, 1 for true and 0 for false. The reader treats only 1 as true.
        out.writeInt(if (isRotate) 1 else 0)
        out.writeStringList(ring)
        out.writeString(sound)
        out.writeStringList(bg)
        // The nine single picture strings go in exactly this order: bgS, bgM, bgL, imgS, imgM,
        // imgL, previewsS, previewsM, previewsL. createFromParcel reads them in the same order, so
        // reordering this list swaps sizes or pictures.
        for (s in listOf(bgS, bgM, bgL, imgS, imgM, imgL, previewsS, previewsM, previewsL)) {
            out.writeString(s)
        }
        // The six size lists follow, images before backgrounds. createStringArrayList reads each
        // one back as an ArrayList, or as null when null was written.
        for (l in listOf(imagesS, imagesM, imagesL, backgroundS, backgroundM, backgroundL)) {
            out.writeStringList(l)
        }
        // The device-side fields come last: unlocked as 1 or 0, then widgetId, localSoundPath and
        // gifDuration.
        out.writeInt(if (unlocked) 1 else 0)
        out.writeInt(widgetId)
        out.writeString(localSoundPath)
        out.writeLong(gifDuration)
    }

    /**
     * The companion is named CREATOR so that the Android framework finds it as the static
     * Parcelable creator field.
     */
    companion object CREATOR : Parcelable.Creator<Widget> {
        // Reads in the order writeToParcel writes.
        override fun createFromParcel(parcel: Parcel) = Widget(
            key = parcel.readString(),
            title = parcel.readString(),
            type = parcel.readInt(),
            widgetLayout = parcel.readInt(),
            font = parcel.readString(),
            textColor = parcel.readString(),
            dailyQuote = parcel.readString(),
            icBattery = parcel.readString(),
            status = parcel.readInt(),
            isRotate = parcel.readInt() == 1,
            ring = parcel.createStringArrayList(),
            sound = parcel.readString(),
            bg = parcel.createStringArrayList(),
            bgS = parcel.readString(),
            bgM = parcel.readString(),
            bgL = parcel.readString(),
            imgS = parcel.readString(),
            imgM = parcel.readString(),
            imgL = parcel.readString(),
            previewsS = parcel.readString(),
            previewsM = parcel.readString(),
            previewsL = parcel.readString(),
            imagesS = parcel.createStringArrayList(),
            imagesM = parcel.createStringArrayList(),
            imagesL = parcel.createStringArrayList(),
            backgroundS = parcel.createStringArrayList(),
            backgroundM = parcel.createStringArrayList(),
            backgroundL = parcel.createStringArrayList(),
            unlocked = parcel.readInt() == 1,
            widgetId = parcel.readInt(),
            localSoundPath = parcel.readString(),
            gifDuration = parcel.readLong()
        )

        /**
         * Used by the framework when it unparcels arrays. Every slot starts as null.
         */
        override fun newArray(size: Int) = arrayOfNulls<Widget>(size)
    }
}
