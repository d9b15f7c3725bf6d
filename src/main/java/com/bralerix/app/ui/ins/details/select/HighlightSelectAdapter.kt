package com.bralerix.app.ui.ins.details.select

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.ui.ins.details.options.DetailOptionItem
import com.bralerix.app.ui.ins.details.options.OptionCell

/** The covers picked on the details page, in the order they were picked. */
class HighlightSelectAdapter(private val context: Context) : RecyclerView.Adapter<OptionCell.Holder>() {

    private val items = mutableListOf<DetailOptionItem>()
    private var onItemChanged: ((Boolean) -> Unit)? = null

    /** Told after each change whether anything is picked. */
    fun setOnItemChanged(action: (Boolean) -> Unit) {
        onItemChanged = action
    }

    fun getAllList(): List<DetailOptionItem> = ArrayList(items)

    fun insertSelectItem(item: DetailOptionItem) {
        if (items.any { it.key == item.key }) return
        items.add(item)
        notifyItemInserted(items.size - 1)
        onItemChanged?.invoke(true)
    }

    fun removeSelectItem(key: String?) {
        val index = items.indexOfFirst { it.key == key }
        if (index < 0) return
        items.removeAt(index)
        notifyItemRemoved(index)
        onItemChanged?.invoke(items.isNotEmpty())
    }

    /** How many picked covers are still locked. */
    fun lockCount(): Int = items.count { !it.isUnlocked }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OptionCell.holder(parent)

    override fun onBindViewHolder(holder: OptionCell.Holder, position: Int) {
        holder.cell.bind(items[position], false)
    }
}
