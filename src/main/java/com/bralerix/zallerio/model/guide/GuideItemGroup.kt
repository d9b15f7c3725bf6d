package com.bralerix.zallerio.model.guide

import com.bralerix.app.data.model.common.Item

/**
 * One recommend row of the cool-font guide: [viewType] picks its holder (1 icons, 2 widgets,
 * 3 keyboards, 4 theme packs), [title] is the section's title.
 */
data class GuideItemGroup(
    val viewType: Int,
    val title: String,
    val items: List<Item>,
)
