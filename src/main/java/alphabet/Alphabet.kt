package alphabet

/** The 26 Latin letters, one string each, that cool-font previews convert. */
object Alphabet {
    private val upper = ('A'..'Z').map { it.toString() }
    private val lower = ('a'..'z').map { it.toString() }

    fun getUpperCaseLetters(): List<String> = upper

    fun getLowerCaseLetters(): List<String> = lower
}
