package com.bralerix.model.app

import com.bralerix.app.data.model.common.PageItem

/**
 * One block of a page layout: its title and the items that point at the sections it shows (the
 * first item's type says what kind of section, its key which one).
 */
data class LayoutItem(
    val title: String?,
    val items: List<PageItem>?
)

/** A page layout: its blocks in page order. */
data class LayoutList(val layoutList: List<LayoutItem>)
