/*
 * Fills a guide row with widgets in 120 x 120 dp cells, unwrapping widget-list rows into single
 * theme packs before they reach the strip; taps go to onWidgetClick.
 */
package com.bralerix.zallerio.guide.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.ui.widget.list.model.WidgetGroupViewItem
import com.bralerix.app.ui.widget.list.model.WidgetViewItem
import com.bralerix.zallerio.guide.GuideGroupViewHolder
import com.bralerix.zallerio.guide.GuideItemClickListener
import com.synovik.inputmethod.databinding.ItemZalleRioGuideGroupBinding

/**
 * A guide row of widgets, given as widget-list rows (single widgets and pairs): each widget gets
 * its own thumbnail; a tap opens it through [listener].
 */
class GuideWidgetGroupViewHolder(
    binding: ItemZalleRioGuideGroupBinding,
    private val listener: GuideItemClickListener,
) : GuideGroupViewHolder<ThemePackItem>(binding, 120, 120) {

    /**
     * Flattens in order: a pair row yields its first and then its second widget, skipping a
     * missing one; a single row yields its item; a bare pack stays as it is; any other type yields
     * nothing. For [pair(a, null), single(b), other] the cells are [a, b].
     */
    override fun toCells(items: List<Item>) = items.flatMap {
        when (it) {
            is WidgetViewItem -> listOf(it.item)
            is WidgetGroupViewItem -> listOfNotNull(it.item1, it.item2)
            is ThemePackItem -> listOf(it)
            else -> emptyList()
        }
    }

    override fun thumbOf(cell: ThemePackItem) = cell.thumbUrl

    override fun onCellClick(cell: ThemePackItem) = listener.onWidgetClick(cell)

    companion object {
        // Inflates the shared row layout unattached for the RecyclerView.
        fun create(inflater: LayoutInflater, parent: ViewGroup, listener: GuideItemClickListener) =
            GuideWidgetGroupViewHolder(ItemZalleRioGuideGroupBinding.inflate(inflater, parent, false), listener)
    }
}
