/*
 * Lists the covers of one highlight set as 48dp circle cells without titles, and reports taps
 * through an optional callback. setData replaces the whole list and redraws every row.
 */
package com.quaberia.diy.ins.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.data.model.highlight.HighlightIconItem

/** The covers of one highlight set in a row of the DIY highlight list: small circles, no titles. */
class DiyHighlightChildListAdapter : RecyclerView.Adapter<HighlightCircleCell.Holder>() {

    private val items = mutableListOf<HighlightIconItem>()
    /**
     * Stays null until setOnItemClick is called. Until then, taps do nothing.
     */
    private var onItemClick: ((HighlightIconItem) -> Unit)? = null

    fun setOnItemClick(action: (HighlightIconItem) -> Unit) {
        onItemClick = action
    }

    /**
     * Copies the given entries into the adapter's own list, so later changes to the caller's list
     * do not show until setData is called again.
     */
    fun setData(list: List<HighlightIconItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * Every row is a 48dp HighlightCircleCell with its title hidden.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        HighlightCircleCell.Holder(HighlightCircleCell(parent.context, 48, false))

    override fun onBindViewHolder(holder: HighlightCircleCell.Holder, position: Int) {
        val item = items[position]
        holder.cell.bind(item)
        // The listener is replaced on every bind and captures this row's item. A recycled cell
        // therefore reports the item it shows now, not the one it showed before.
        holder.cell.setOnClickListener { onItemClick?.invoke(item) }
    }
}
