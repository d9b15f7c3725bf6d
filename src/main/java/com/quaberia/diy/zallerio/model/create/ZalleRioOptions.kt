package com.quaberia.diy.zallerio.model.create

/**
 * One glyph the user can pick for a letter: [originText] is the plain letter ("a"), [text] the
 * glyph that stands in for it ("ⓐ"). [hasSelect] marks the pick shown as chosen in its group.
 */
data class ZalleRioOptions(
    val originText: String,
    val text: String
) {
    var hasSelect: Boolean = false
}

/** The letter-to-glyph pair that a picked option is saved as. */
fun ZalleRioOptions.toExtraPair(): ZalleRioExtraPair = ZalleRioExtraPair(originText, text)

/**
 * The options for one letter ([originKey]), of which at most one is selected at a time.
 */
data class ZalleRioOptionGroup(
    val originKey: String,
    val items: List<ZalleRioOptions>
) {
    /** Selects the first option, the default pick of a letter not chosen yet. */
    fun selectFistOptions() {
        items.forEachIndexed { index, options -> options.hasSelect = index == 0 }
    }

    /**
     * Selects the option whose glyph the saved [pair] holds; when none has it (the options have
     * changed since), the first one is selected.
     */
    fun selectForTargetPair(pair: ZalleRioExtraPair) {
        if (items.none { it.text == pair.text }) {
            selectFistOptions()
            return
        }
        items.forEach { it.hasSelect = it.text == pair.text }
    }
}

/**
 * One cell of the letter strip: [viewType] 0 is a letter ([indicatorText] the plain letter,
 * [text] the glyph chosen for it, empty while none is), 1 an empty placeholder at either end.
 */
data class ZalleRioDoneItem(
    val viewType: Int,
    val indicatorText: String,
    var text: String
) {
    var hasSelect: Boolean = false
}

/** The letter strip with the position of its first letter (-1 when it has none). */
data class ZalleRioDoneGroup(
    val items: List<ZalleRioDoneItem>,
    val firstPosition: Int
)
