package com.quaberia.diy.talletor.model.create

/** One cell of the text art grid; [BLANK] marks an empty cell. */
data class TalleTorLetter(var text: String = BLANK) {
    val isBlank: Boolean
        get() = text == BLANK

    companion object {
        /** The white square that fills empty cells, as in the blank template. */
        const val BLANK = "\u2b1c"
    }
}
