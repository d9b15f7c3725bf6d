package com.bralerix.app.main.britenix.list

import com.bralerix.app.data.model.britenix.BritenixSection
import com.bralerix.app.data.model.common.Item

/** A category of an online kaomoji, text art or quote list with its items, all of one type. */
class BritenixCategoryViewItem(
    val key: String,
    val title: String?,
    private val type: Int,
    @get:JvmName("items") val list: MutableList<BritenixViewItem>
) : Item {
    fun getList(): MutableList<BritenixViewItem> = list

    fun getBritenixType(): Int = type

    companion object {
        fun fromSection(section: BritenixSection, type: Int): BritenixCategoryViewItem {
            val key = section.key.orEmpty()
            val items = section.items.orEmpty().map { BritenixViewItem.fromDataItem(it).apply { category = key } }
            return BritenixCategoryViewItem(key, section.title, type, items.toMutableList())
        }
    }
}
