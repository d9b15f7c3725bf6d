/*
 * Shows highlight covers as 64dp circles with their titles and has no click handling. setList
 * swaps the whole list at once and redraws every row.
 */
package com.quaberia.diy.ins.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.data.model.highlight.HighlightIconItem

/** The highlight row under the profile header: the chosen set's covers, each with its title. */
class DiyHighlightSelectAdapter(private val context: Context) : RecyclerView.Adapter<HighlightCircleCell.Holder>() {

    private val items = mutableListOf<HighlightIconItem>()

    /**
     * An empty list empties the row.
     */
    fun setList(list: List<HighlightIconItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * Cells are built with the context the adapter was given, not the parent's, at 64dp with
     * titles shown.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        HighlightCircleCell.Holder(HighlightCircleCell(context, 64, true))

    override fun onBindViewHolder(holder: HighlightCircleCell.Holder, position: Int) {
        holder.cell.bind(items[position])
    }
}
