package com.quaberia.diy.zallerio.model.create

/**
 * A letter and the glyph chosen for it. A pair with an empty [text] keeps the plain letter.
 */
data class ZalleRioExtraPair(
    val indicator: String,
    val text: String
) {
    fun isNotEmpty(): Boolean = text.isNotEmpty()
}

/**
 * The letters of a DIY cool font as they are typed: [lowCase] and [upperCase] hold, in alphabet
 * order, the glyph that replaces each letter; [preview] and [welcomes] are sample texts written in
 * the font.
 */
data class ZalleRioItemLetter(
    val type: Int,
    val name: String,
    var preview: String,
    var lowCase: List<String>,
    var upperCase: List<String>
) {
    var welcomes: String = ""
}

/** The picks a DIY cool font was made with, per case, as letter-to-glyph pairs. */
data class ZalleRioItemExtra(
    var historyLowCase: List<ZalleRioExtraPair>,
    var historyUpperCase: List<ZalleRioExtraPair>
) {
    /** Converts [text] through the picks: a letter without a usable pick stays as it is. */
    fun convert(text: String): String {
        val pairs = (historyLowCase + historyUpperCase).filter { it.isNotEmpty() }
            .associate { it.indicator to it.text }
        return text.map { pairs[it.toString()] ?: it.toString() }.joinToString("")
    }

    fun createZalleRioPreview(): String = convert(PREVIEW_TEXT)

    fun createWelcomeText(): String = convert(WELCOME_TEXT)

    companion object {
        private const val PREVIEW_TEXT = "Cool Fonts"
        private const val WELCOME_TEXT = "Hello, welcome to my font"

        fun empty() = ZalleRioItemExtra(emptyList(), emptyList())
    }
}

/**
 * A cool font the user made. [lock] 1 means it still has to be unlocked (the editors delete it
 * when the user leaves without unlocking), 0 that it is the user's. Times are in milliseconds.
 */
data class DiyZalleRioResource(
    val key: String,
    val name: String,
    var createTime: Long,
    var updateTime: Long,
    val letters: ZalleRioItemLetter,
    var lock: Int,
    val extra: ZalleRioItemExtra
) {
    /** True for a resource without a key, which stands for no font at all. */
    fun isEmpty(): Boolean = key.isEmpty()
}
