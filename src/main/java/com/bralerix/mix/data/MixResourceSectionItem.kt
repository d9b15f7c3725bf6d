package com.bralerix.mix.data

/**
 * One section of a mixed page: its key and title, the (order, style) pair that picks how it is
 * shown, and its items already parsed to that section's item class.
 */
class MixResourceSectionItem(
    val key: String?,
    val title: String?,
    val order: Int,
    val style: Int,
    val items: List<Any>?,
)
