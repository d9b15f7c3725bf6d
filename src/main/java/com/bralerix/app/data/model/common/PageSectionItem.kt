package com.bralerix.app.data.model.common

import androidx.annotation.Keep

/** One section of a page: its key, title, layout style and items. */
@Keep
data class PageSectionItem(
    val key: String? = null,
    val title: String? = null,
    val layout: Int = 0,
    val grid: Int = 0,
    val items: List<PageItem>? = null
)
