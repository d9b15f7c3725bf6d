package com.bralerix.app.ui.widget.list

import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.ui.widget.list.model.WidgetGroupViewItem
import com.bralerix.app.ui.widget.list.model.WidgetViewItem

/**
 * Lays widgets out in the widget list's style (WidgetListViewModel.getViewType: the view type is a
 * widget's width in columns, type 3 pairs two big widgets in one group). The pattern goes on over
 * successive [wrap] calls until [reset].
 */
class ListStyleWrapper {
    private var count = 0

    fun reset() {
        count = 0
    }

    fun wrap(widgets: MutableList<ThemePackItem>): List<Item> {
        val rows = mutableListOf<Item>()
        for (widget in widgets) {
            val viewType = WidgetListViewModel.getViewType(count % 9)
            count++
            val group = rows.lastOrNull() as? WidgetGroupViewItem
            when {
                viewType != 3 -> rows.add(WidgetViewItem(viewType, widget))
                group != null && group.item2 == null -> group.item2 = widget
                else -> rows.add(WidgetGroupViewItem(viewType, widget))
            }
        }
        return rows
    }
}
