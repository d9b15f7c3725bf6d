package com.bralerix.handwriting.model.svg

import java.io.Serializable

/** The traced glyph paths of the font [key]. */
class FontSvgPath(val key: String, val paths: List<CharacterSvg>) : Serializable
