package com.bralerix.handwriting.model.other

import com.bralerix.font.FontInfo
import java.io.Serializable

/**
 * A ready-made font offered besides the user's handwriting fonts. [locked] is set once the user
 * has unlocked it and kept it; only then can the keyboard apply it.
 */
class FontOtherItem(
    val fontKey: String,
    val fontInfo: FontInfo?,
    var locked: Boolean = false,
) : Serializable {

    fun canApply(): Boolean = locked
}
