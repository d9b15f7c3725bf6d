package wn

/** Language facts the keyboard panels need. */
object LanguageHelper {
    private val RTL = setOf("ar", "fa", "he", "iw", "ur", "yi", "ps", "sd", "ug", "ku", "dv")

    /** Whether text in this language (a code such as "ar" or "ar_EG") runs right to left. */
    fun isRtlLanguage(language: String?): Boolean {
        val code = language?.substringBefore('_')?.substringBefore('-')?.lowercase() ?: return false
        return code in RTL
    }
}
