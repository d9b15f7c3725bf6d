/*
 * Feeds UnlockItem rows into a RecyclerView for the pack unlock dialog and picks a widget, icon or
 * wallpaper holder from each item's type. The adapter keeps its own list, which setList replaces;
 * updateItemLoading changes the items' loading flags in place and then redraws every row. Every
 * holder receives the same pair of row heights. Each row click goes to one of two abstract
 * callbacks that a subclass implements.
 */
package com.bralerix.app.detail.theme2.unlock

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import model.UnlockItem
import app.ad.core.AndroidUtils

abstract class PackDialogResourceListAdapter(
    val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater = LayoutInflater.from(context)
    private val items = ArrayList<UnlockItem>()
    /**
     * Row heights in pixels, computed once from the constructor's context: first (100dp) is used
     * for a selected item and second (80dp) for all others.
     */
    private val pair = Pair(AndroidUtils.dpToPx(context, 100f), AndroidUtils.dpToPx(context, 80f))

    abstract fun onItemUnlockClick(item: UnlockItem)
    abstract fun onItemApplyClick(item: UnlockItem)

    override fun getItemViewType(position: Int): Int {
        val i = items[position]
        return i.type
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is UnlockDialogIconViewHolder -> {
                holder.bind(item, pair)
            }
            is UnlockDialogWidgetViewHolder -> {
                holder.bind(item, pair)
            }
            is UnlockDialogWallpaperHolder -> {
                holder.bind(item, pair)
            }
        }
        // The listener is replaced on every bind, so it always uses the item now at this position;
        // unlocked items go to apply and the rest go to unlock.
        holder.itemView.setOnClickListener {
            if (item.isUnlocked) {
                onItemApplyClick(item)
            } else {
                onItemUnlockClick(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 3 and 5 are widget items, 4 is icons, everything else is shown as wallpaper
        return when (viewType) {
            3, 5 -> {
                UnlockDialogWidgetViewHolder.create(inflater, parent)
            }
            4 -> {
                UnlockDialogIconViewHolder.create(inflater, parent)
            }
            else -> {
                UnlockDialogWallpaperHolder.create(inflater, parent)
            }
        }
    }

    fun setList(list: List<UnlockItem>) {
        // An empty list keeps the current items, but the redraw below still happens.
        if (list.isNotEmpty()) {
            items.clear()
            items.addAll(list)
        }
        notifyDataSetChanged()
    }

    fun updateItemLoading(type: Int, loading: Boolean) {
        items.forEach {
            // Every item is rewritten, so only the given type can end up loading; e.g. (4, true)
            // marks all type-4 items and clears the rest, while loading=false clears every item.
            it.isLoading = it.type == type && loading
        }
        notifyDataSetChanged()
    }

}
