/*
 * Carries a single success flag as a Parcelable, written as one int and read back by the nested
 * creator, so both sides must keep this one-field layout.
 */
package halloween.data.module

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class HalloweenSuccessItem constructor(
    val success: Boolean = true
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (success) 1 else 0)
    }

    companion object {
        /**
         * JvmField exposes this as a static CREATOR field, which is where the Android framework
         * looks for a Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<HalloweenSuccessItem> = HalloweenSuccessItemCreator()
    }

    class HalloweenSuccessItemCreator : Parcelable.Creator<HalloweenSuccessItem> {
        override fun createFromParcel(parcel: Parcel): HalloweenSuccessItem {
            // Any nonzero int reads as true, matching the 1 or 0 written by writeToParcel.
            val success = parcel.readInt() != 0
            return HalloweenSuccessItem(success)
        }

        override fun newArray(size: Int): Array<HalloweenSuccessItem?> {
            return arrayOfNulls(size)
        }
    }
}
