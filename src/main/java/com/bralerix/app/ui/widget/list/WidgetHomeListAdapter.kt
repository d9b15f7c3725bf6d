/*
 * Shows widget items, widget groups and a loading row in a grid, choosing both the holder and the
 * column span from each item's view type. The fragment replaces the whole list through submitList.
 * Its span lookup calls getItemSpanSize, which relies on getItemViewType, so the numbers 1 to 3
 * act both as holder kinds and as column widths.
 */
package com.bralerix.app.ui.widget.list

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.common.FontLoadingViewHolder
import com.bralerix.app.common.SpaceViewHolder
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.LoadingItem
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.ui.widget.list.model.WidgetGroupViewItem
import com.bralerix.app.ui.widget.list.model.WidgetViewItem
import com.bralerix.app.ui.widget.list.vh.WidgetBigGroup1x1Holder
import com.bralerix.app.ui.widget.list.vh.WidgetRect1x2Holder
import com.bralerix.app.ui.widget.list.vh.WidgetSmall1x1Holder
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import listener.ItemClickListener

@SuppressLint("NotifyDataSetChanged")
class WidgetHomeListAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater = LayoutInflater.from(context)

    /**
     * Adapter-owned copy of the last submitted list; the positions RecyclerView passes in index
     * into it.
     */
    private val items = ArrayList<Item>()

    var onItemClickListener: ItemClickListener<ThemePackItem>? = null

    override fun getItemCount(): Int = items.size

    fun getItemSpanSize(position: Int, spanCount: Int): Int {
        val viewType = getItemViewType(position)
        // Widget view types double as widths: with spanCount 3, a type-2 item fills two columns,
        // while a loading row fills all three.
        return if (viewType == R.layout.loading_font_item) spanCount else viewType
    }

    override fun getItemViewType(position: Int): Int {
        // getOrNull turns an out-of-range position into null, which falls to the else branch.
        return when (val item = items.getOrNull(position)) {
            is LoadingItem -> {
                R.layout.loading_font_item
            }
            is WidgetViewItem -> {
                item.viewType
            }
            is WidgetGroupViewItem -> {
                item.viewType
            }
            else -> {
                super.getItemViewType(position)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The as? casts hand the holder null when the item is missing or of another kind.
        val item = items.getOrNull(position)
        when (holder) {
            is FontLoadingViewHolder -> {
                holder.bind(true)
            }
            is WidgetSmall1x1Holder -> {
                holder.bind(item as? WidgetViewItem, onItemClickListener)
            }
            is WidgetRect1x2Holder -> {
                holder.bind(item as? WidgetViewItem, onItemClickListener)
            }
            is WidgetBigGroup1x1Holder -> {
                holder.bind(item as? WidgetGroupViewItem, onItemClickListener)
            }
        }
    }

    /**
     * Keep these cases in step with getItemSpanSize, because view type 1, 2 or 3 is also the
     * number of columns the item takes.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        1 -> {
            WidgetSmall1x1Holder.create(inflater, parent)
        }
        2 -> {
            WidgetRect1x2Holder.create(inflater, parent)
        }
        3 -> {
            WidgetBigGroup1x1Holder.create(inflater, parent)
        }
        R.layout.loading_font_item -> {
            FontLoadingViewHolder.create(inflater, parent)
        }
        else -> {
            SpaceViewHolder.create(inflater, parent)
        }
    }

    fun submitList(list: List<Item>) {
        // Replaces the whole list and rebinds every row, hence the lint suppression on the class.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    class WidgetItemDiffCallBack : DiffUtil.ItemCallback<Item>() {

        override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean {
            // This uses reference identity, so an equal but newly built item counts as a different
            // item.
            return oldItem === newItem
        }

        override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean {
            // Loading items always match, widgets and groups compare by equals, and items of mixed
            // kinds never match.
            return when {
                oldItem is LoadingItem && newItem is LoadingItem -> true
                oldItem is WidgetViewItem && newItem is WidgetViewItem -> {
                    oldItem == newItem
                }
                oldItem is WidgetGroupViewItem && newItem is WidgetGroupViewItem -> {
                    oldItem == newItem
                }
                else -> false
            }
        }
    }
}
