package com.bralerix.app.data.model.common

import androidx.annotation.Keep

/**
 * A tab of a grouped screen: its title, the key its list is loaded by and the section layout.
 * resType is set by screens that report a resource type other than the default.
 */
@Keep
data class Category(
    val name: String,
    val key: String,
    val layout: Int
) {
    var resType: String? = null

    companion object {
        /** A null title or key becomes "". */
        fun from(section: PageSectionItem) = Category(
            name = section.title.orEmpty(),
            key = section.key.orEmpty(),
            layout = section.layout
        )
    }
}
