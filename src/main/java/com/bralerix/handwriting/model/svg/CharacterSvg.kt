package com.bralerix.handwriting.model.svg

import java.io.Serializable

/**
 * The traced SVG path of one character: [id] is the key's hash, [glyphName] its glyph in the SVG
 * font template, [endTag] the marker the path was cut after.
 */
data class CharacterSvg(
    val id: Int,
    val key: String,
    val glyphName: String,
    val endTag: String,
    val svgPath: String
) : Serializable
