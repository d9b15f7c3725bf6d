package com.bralerix.app.sticker

import com.bralerix.handwriting.model.BaseFontItem

/**
 * The own font chosen last on the keyboard (a handwriting font, the "other" font, or the empty
 * font while the user has none). The toolbar's own-font entry sets it before it opens the font
 * board and reopens the board with it when the keyboard is shown again.
 */
object SelectedFontHolder {
    private var selectedItem: BaseFontItem? = null

    @JvmStatic
    fun getSelectedItem(): BaseFontItem? = selectedItem

    @JvmStatic
    fun setSelectedItem(item: BaseFontItem?) {
        selectedItem = item
    }
}
