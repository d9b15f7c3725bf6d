package com.bralerix.handwriting.other

import com.bralerix.font.FontInfo
import com.bralerix.handwriting.model.other.FontOtherItem

/**
 * The ready-made "other" font the keyboard offers besides the user's handwriting fonts. It can be
 * typed with once the user has unlocked it on its page (FontOtherActivity), which keeps it in
 * FontOtherStore.
 */
object OtherFontManager {
    private const val OTHER_FONT_KEY = "other_font_serif"

    private var otherFontItem = FontOtherItem(OTHER_FONT_KEY, FontInfo("Serif"))

    /** The other font the keyboard types with; null while a handwriting font is chosen. */
    var selectedFont: FontOtherItem? = null
        private set

    /** Reads back the kept copy of the other font, so an unlock done earlier is seen. */
    suspend fun loadFonts() {
        FontOtherStore.getItem(OTHER_FONT_KEY)?.let { otherFontItem = it }
    }

    fun getOtherFontItem(): FontOtherItem = otherFontItem

    fun setSelectedFont(item: FontOtherItem?) {
        selectedFont = item
    }
}
