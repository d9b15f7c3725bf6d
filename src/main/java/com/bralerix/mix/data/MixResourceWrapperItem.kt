package com.bralerix.mix.data

/**
 * One row of the mixed feed: its view type, the section layout it came from, how many of the six
 * grid columns it spans, and the item it shows. Group rows also carry their section's key and title.
 */
class MixResourceWrapperItem(
    val viewType: Int,
    val layout: Int = 0,
    val spanCount: Int = 6,
    val item: Any? = null,
) {
    var sectionKey: String = ""
    var sectionTitle: String? = null
}
