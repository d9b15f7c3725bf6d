package com.bralerix.app.ui.ins.details.options

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** The covers of a highlight set (its locked or its unlocked ones); a tap picks or unpicks one. */
class HighlightOptionListAdapter(private val context: Context) : RecyclerView.Adapter<OptionCell.Holder>() {

    private val items = mutableListOf<DetailOptionItem>()
    private var onItemClick: ((DetailOptionItem) -> Unit)? = null

    fun setOnItemClick(action: (DetailOptionItem) -> Unit) {
        onItemClick = action
    }

    fun setData(list: List<DetailOptionItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /** The first cover not yet picked, or null when all are. */
    fun findNextSelectItem(): DetailOptionItem? = items.firstOrNull { !it.isSelected() }

    fun onItemChanged(key: String?, selected: Boolean) {
        val index = items.indexOfFirst { it.key == key }
        if (index < 0) return
        items[index].setSelected(selected)
        notifyItemChanged(index)
    }

    /** Picks the cover at position; null when there is none. */
    fun selectItem(position: Int): DetailOptionItem? {
        val item = items.getOrNull(position) ?: return null
        item.setSelected(true)
        notifyItemChanged(position)
        return item
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OptionCell.holder(parent)

    override fun onBindViewHolder(holder: OptionCell.Holder, position: Int) {
        val item = items[position]
        holder.cell.bind(item, item.isSelected())
        holder.cell.setOnClickListener { onItemClick?.invoke(item) }
    }
}
