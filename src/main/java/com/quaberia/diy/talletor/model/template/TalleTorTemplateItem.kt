package com.quaberia.diy.talletor.model.template

/**
 * A text art template: its column count, its preview text (rows joined by new lines) and its
 * cells in grid order, short rows padded.
 */
data class TalleTorTemplateItem(
    val key: String,
    val title: String,
    val columnCount: Int,
    val preview: String,
    val elements: List<String>
)
