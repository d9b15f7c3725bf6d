package com.bralerix.model

import com.bralerix.app.data.model.common.PageSectionItem
import com.bralerix.model.app.LayoutItem
import com.bralerix.model.app.LayoutList

/** Each section of a layout page becomes one block, in order. */
fun List<PageSectionItem>.toLayoutList(): LayoutList =
    LayoutList(map { LayoutItem(it.title, it.items) })
