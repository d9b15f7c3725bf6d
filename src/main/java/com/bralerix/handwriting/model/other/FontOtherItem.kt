package com.bralerix.handwriting.model.other

import android.graphics.Typeface
import com.bralerix.font.FontInfo
import com.bralerix.handwriting.model.BaseFontItem
import java.io.File

/**
 * A ready-made font offered besides the user's handwriting fonts. [locked] is set once the user
 * has unlocked it and kept it; only then can the keyboard apply it.
 */
class FontOtherItem(
    val fontKey: String,
    val fontInfo: FontInfo?,
    var locked: Boolean = false,
) : BaseFontItem(fontKey) {

    fun canApply(): Boolean = locked

    /** The font's file when it has one, else the system serif face. */
    override fun getTypeface(): Typeface {
        val path = fontInfo?.fontPath
        return try {
            if (path != null && File(path).isFile) Typeface.createFromFile(path) else Typeface.SERIF
        } catch (e: RuntimeException) {
            Typeface.SERIF
        }
    }
}
