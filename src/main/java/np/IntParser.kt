package np

object IntParser {
    /** The decimal number the text holds (surrounding blanks allowed), or null for none. */
    @JvmStatic
    fun parseIntOrNull(text: String?): Int? = text?.trim()?.toIntOrNull()
}
