package com.quaberia.diy.talletor.model.option

/** One row of elements of an element set: the characters the user can place. */
data class TalleTorOption(
    val id: Int,
    val name: String,
    val texts: List<String>
)
