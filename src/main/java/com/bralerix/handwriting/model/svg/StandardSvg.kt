package com.bralerix.handwriting.model.svg

import java.io.Serializable

/** The traced standard glyphs, shared by all fonts, that fill the characters the user did not draw. */
class StandardSvg(val paths: List<CharacterSvg>) : Serializable {

    fun isNotEmpty(): Boolean = paths.isNotEmpty()
}
