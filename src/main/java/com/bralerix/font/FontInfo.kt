package com.bralerix.font

import java.io.Serializable

/** A keyboard font: its shown name and the font file it is drawn with (none: the system font). */
data class FontInfo(
    val fontName: String,
    val fontPath: String? = null,
) : Serializable
