package com.quaberia.diy.talletor.model.element

import com.quaberia.diy.talletor.model.option.TalleTorOption

/** A named set of elements (one option per grid row) offered by the text art editor. */
data class TalleTorElementGroup(
    val name: String,
    val options: ArrayList<TalleTorOption>
)
