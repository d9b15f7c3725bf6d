package fontdata

/** PostScript glyph names (as in SVG font templates) of the characters a handwriting font has. */
object GlyphNameUtils {

    private val names = mapOf(
        '0' to "zero", '1' to "one", '2' to "two", '3' to "three", '4' to "four", '5' to "five",
        '6' to "six", '7' to "seven", '8' to "eight", '9' to "nine", '!' to "exclam",
        '?' to "question", '.' to "period", ',' to "comma", ':' to "colon", ';' to "semicolon",
        '\'' to "quotesingle", '"' to "quotedbl", '@' to "at", '#' to "numbersign",
        '$' to "dollar", '%' to "percent", '&' to "ampersand", '*' to "asterisk",
        '(' to "parenleft", ')' to "parenright", '-' to "hyphen", '+' to "plus", '=' to "equal",
        '/' to "slash", ' ' to "space"
    )

    /** Letters are their own name; any other single character is named uniXXXX. */
    fun toGlyphName(key: String): String {
        val c = key.singleOrNull() ?: return key
        if (c in 'a'..'z' || c in 'A'..'Z') return key
        return names[c] ?: "uni%04X".format(c.code)
    }
}
