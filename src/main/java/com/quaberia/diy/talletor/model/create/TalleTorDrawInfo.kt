package com.quaberia.diy.talletor.model.create

/** A grid to draw in the editor: its column count and its cells in grid order. */
data class TalleTorDrawInfo(val spanCount: Int, val texts: List<String>) {
    fun isEmpty(): Boolean = spanCount <= 0 || texts.isEmpty()
}
