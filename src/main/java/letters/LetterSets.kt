package letters

import alphabet.Alphabet

/** The 26 Latin letters, upper and lower case, that the letter pages show in a cool font. */
object LetterSets {
    fun upperCaseLetters(): List<String> = Alphabet.getUpperCaseLetters()

    fun lowerCaseLetters(): List<String> = Alphabet.getLowerCaseLetters()

    fun upperCase(): List<String> = upperCaseLetters()

    fun lowerCase(): List<String> = lowerCaseLetters()
}
