package com.bralerix.app.sticker

import android.graphics.Typeface
import com.bralerix.handwriting.model.BaseFontItem
import com.bralerix.handwriting.model.other.FontOtherItem

/**
 * The own font chosen last on the keyboard (a handwriting font, the "other" font, or the empty
 * font while the user has none). The toolbar's own-font entry sets it before it opens the font
 * board and reopens the board with it when the keyboard is shown again; the keys are written in it.
 */
object SelectedFontHolder {
    private var selectedItem: BaseFontItem? = null
    private var typeface: Typeface? = null

    @JvmStatic
    fun getSelectedItem(): BaseFontItem? = selectedItem

    @JvmStatic
    fun setSelectedItem(item: BaseFontItem?) {
        selectedItem = item
        typeface = null
    }

    /** The chosen font's face, loaded once; the system font when none is chosen or it is still locked. */
    @JvmStatic
    fun getTypeface(): Typeface {
        typeface?.let { return it }
        val item = selectedItem
        val face = if (item == null || item is FontOtherItem && !item.canApply()) Typeface.DEFAULT else item.getTypeface()
        typeface = face
        return face
    }
}
