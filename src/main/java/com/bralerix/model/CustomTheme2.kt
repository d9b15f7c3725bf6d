package com.bralerix.model

import android.graphics.Color
import android.net.Uri
import androidx.annotation.ColorInt
import com.bralerix.font.FontInfo

/**
 * A DIY keyboard theme being edited: the background picture (where it came from, its blur and
 * brightness), the text, hint and popup colours, the font, and whether it is saved as it is.
 */
class CustomTheme2 {
    var originalImagePath: String? = null
    var downloadUrl: String = ""
    var isSaved: Boolean = true

    @ColorInt
    var textColor: Int = Color.WHITE

    @ColorInt
    var hintLabelColor: Int = 0x66FFFFFF

    @ColorInt
    var popupBackgroundColor: Int = 0xFF333333.toInt()

    /** -1: no plain background colour, the picture is shown. */
    @ColorInt
    var backgroundColor: Int = -1

    var font: FontInfo? = null

    /** 0 sharp … 1 most blurred. */
    var blur: Float = 0f

    /** 1 unchanged; below 1 darker, above 1 brighter. */
    var brightness: Float = 1f

    val originalBackgroundUri: Uri?
        get() = originalImagePath?.takeIf { it.isNotEmpty() }?.let(Uri::parse)

    /** True when the theme draws its keys with the system font. */
    fun hasDefaultFontStyle(): Boolean = font?.fontPath.isNullOrEmpty()

    companion object {
        @JvmStatic
        fun createDefaultTheme(): CustomTheme2 = CustomTheme2()
    }
}
