package characters

/**
 * Report names of the character parts a DIY font is made of: part 0 is the lower case letters,
 * part 1 the upper case letters.
 */
object FontStyles {

    /** Any other part is reported by its number. */
    fun typeNameOf(partType: Int): String = when (partType) {
        0 -> "lowercase"
        1 -> "uppercase"
        else -> partType.toString()
    }

    fun fromPartType(partType: Int): String = typeNameOf(partType)
}
