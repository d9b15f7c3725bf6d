/*
 * A list entry that carries only one image URL for a guide cell.
 */
package com.garnera.wallpaper.model

import com.bralerix.app.data.model.common.Item

data class ThemePackGuideItem(
    val url: String
) : Item
