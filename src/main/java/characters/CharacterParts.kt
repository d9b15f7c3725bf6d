package characters

/**
 * The letters each character part of a DIY font is made of, in alphabet order: part 0 the lower
 * case letters a-z, part 1 (and any other) the upper case letters A-Z.
 */
object CharacterParts {

    private val lowCase: List<String> = ('a'..'z').map { it.toString() }

    private val upperCase: List<String> = ('A'..'Z').map { it.toString() }

    fun getLetterTexts(partType: Int): List<String> = if (partType == 0) lowCase else upperCase
}
