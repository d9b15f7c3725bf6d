package com.bralerix.modularization

import com.bralerix.zallerio.model.ZalleRioResouce

/**
 * Text written in a cool font. A DIY font writes the letters picked for it. Any other font writes
 * the Latin letters (and digits, where its style has them) with one of the Unicode letter styles
 * below: the style its name asks for ("Bold 2", "Script 1" …), else one picked by its id, so a
 * font always writes the same way. A font without lower case writes lower-case letters with its
 * capitals, and one without capitals the other way round; every other character stays as it is.
 */
class ZalleRio private constructor() {

    /** A style: the code points of its "A", "a" and "0" (-1: digits stay plain). */
    private class Style(val name: String, val upper: Int, val lower: Int, val digit: Int)

    private val styles = listOf(
        Style("bold", 0x1D400, 0x1D41A, 0x1D7CE),
        Style("italic", 0x1D468, 0x1D482, -1),
        Style("script", 0x1D4D0, 0x1D4EA, -1),
        Style("fraktur", 0x1D56C, 0x1D586, -1),
        Style("sans", 0x1D5D4, 0x1D5EE, 0x1D7EC),
        Style("slant", 0x1D63C, 0x1D656, -1),
        Style("mono", 0x1D670, 0x1D68A, 0x1D7F6),
        Style("wide", 0xFF21, 0xFF41, 0xFF10),
        Style("circle", 0x24B6, 0x24D0, -1),
    )

    private fun styleOf(resource: ZalleRioResouce): Style {
        val name = resource.preview.orEmpty().lowercase()
        return styles.firstOrNull { name.contains(it.name) }
            ?: styles[Math.floorMod(resource.id.orEmpty().hashCode(), styles.size)]
    }

    /** The text in the font's letters; a null font leaves it plain. */
    fun getZalleRioString(text: String, resource: ZalleRioResouce?): String {
        if (resource == null) return text
        // A DIY font writes its own letters; a letter it has no glyph for stays as it is.
        resource.mLetters?.takeIf { it.isNotEmpty() }?.let { letters ->
            return text.map { letters[it.toString()] ?: it.toString() }.joinToString("")
        }
        val style = styleOf(resource)
        val out = StringBuilder(text.length * 2)
        for (c in text) {
            val letter = when {
                c in 'a'..'z' && !resource.isSupportLowCase && resource.isSupportUpperCase -> c.uppercaseChar()
                c in 'A'..'Z' && !resource.isSupportUpperCase && resource.isSupportLowCase -> c.lowercaseChar()
                else -> c
            }
            when {
                letter in 'A'..'Z' -> out.appendCodePoint(style.upper + (letter - 'A'))
                letter in 'a'..'z' -> out.appendCodePoint(style.lower + (letter - 'a'))
                letter in '0'..'9' && style.digit >= 0 -> out.appendCodePoint(style.digit + (letter - '0'))
                else -> out.append(letter)
            }
        }
        return out.toString()
    }

    companion object {
        private val instance = ZalleRio()

        /** The cool font the detail screen shows now, for other screens to read. */
        @JvmStatic
        var zalleRioDetailResource: ZalleRioResouce? = null

        @JvmStatic
        fun getInstance(): ZalleRio = instance
    }
}
