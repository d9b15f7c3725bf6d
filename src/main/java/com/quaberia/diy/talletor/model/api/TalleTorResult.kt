package com.quaberia.diy.talletor.model.api

import androidx.annotation.Keep

/**
 * The cells of a text art grid, row by row; each cell is one character (often an emoji).
 */
@Keep
data class TalleTorContent(val texts: List<List<String>>? = null) {
    /** The rows of the grid; an empty grid when there are none. */
    fun flatten(): List<List<String>> = texts.orEmpty()
}

/** A named text art element set or template. */
@Keep
data class TalleTorItem(
    val key: String? = null,
    val title: String? = null,
    val talleTorContent: TalleTorContent? = null
)

@Keep
data class TalleTorSection(
    val key: String? = null,
    val title: String? = null,
    val items: List<TalleTorItem>? = null
)

/** The element sets of the text art editor, as shipped in the app and in the remote config. */
@Keep
data class TalleTorResult(val data: TalleTorData? = null)

@Keep
data class TalleTorData(val sections: List<TalleTorSection>? = null)
