/*
 * Makes a pack's widget list Parcelable: writeToParcel writes it as one typed list, and CREATOR
 * reads it back with Widget.CREATOR.
 */
package com.bralerix.app.data.model.widget

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.kk.widget.model.Widget

/** The widget part of a theme pack: its widgets. */
@Keep
data class WidgetContent(val widgetConfigs: List<Widget>? = null) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flag: Int) {
        // A null list is written as a length of -1, which createTypedArrayList turns back into
        // null.
        out.writeTypedList(widgetConfigs)
    }

    companion object CREATOR : Parcelable.Creator<WidgetContent> {
        override fun createFromParcel(parcel: Parcel) =
            WidgetContent(parcel.createTypedArrayList(Widget.CREATOR))

        override fun newArray(size: Int) = arrayOfNulls<WidgetContent>(size)
    }
}
