package com.bralerix.handwriting.model

import android.graphics.Typeface
import com.bralerix.app.data.model.common.Item
import java.io.Serializable

/** A font the keyboard and the share image can write with, known by its key. */
abstract class BaseFontItem(val key: String) : Item, Serializable {

    /** The typeface to draw with; the system default when the font cannot be loaded. */
    abstract fun getTypeface(): Typeface
}
