package com.bralerix.handwriting.model

import android.graphics.Typeface
import com.bralerix.handwriting.model.path.FontInfo
import fontdata.FontRepository

/** One of the user's handwriting fonts as a list row; [isEdit] shows its delete button. */
class ContentFontItem(key: String, val info: FontInfo) : BaseFontItem(key) {

    val fontKey: String
        get() = key

    var isEdit: Boolean = false

    override fun getTypeface(): Typeface {
        val file = FontRepository.getFontFile(key)
        return try {
            if (file.isFile) Typeface.createFromFile(file) else Typeface.DEFAULT
        } catch (e: RuntimeException) {
            Typeface.DEFAULT
        }
    }
}
