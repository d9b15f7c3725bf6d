/*
 * Keeps the items plus one picked and one loading item, compared with equals, and every change
 * rebinds the whole grid; a click only hands the item to onClick, leaving the caller to call
 * select or showLoading.
 */
package com.quaberia.diy.theme.res

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The grid of a resource tab: one cell per item showing [label]; the picked cell is
 * highlighted, a cell whose download runs shows "…".
 */
class DiyResListAdapter<T>(
    private val label: (T) -> String,
    private val onClick: (T) -> Unit,
) : RecyclerView.Adapter<DiyResListAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    var items: List<T> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    private var selected: T? = null
    private var loading: T? = null

    fun select(item: T?) {
        selected = item
        // Picking an item ends any download mark, even one shown on another cell.
        loading = null
        notifyDataSetChanged()
    }

    fun showLoading(item: T?) {
        loading = item
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // Cells are 72 dp tall: at density 2 that is 144 px.
        val size = parent.resources.displayMetrics.density * 72
        val text = TextView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size.toInt())
            gravity = Gravity.CENTER
            setTextColor(Color.BLACK)
        }
        return Holder(text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // The loading mark wins over the label; a selected cell that is also loading still gets
        // the grey background.
        holder.text.text = if (item == loading) "…" else label(item)
        holder.text.setBackgroundColor(if (item == selected) Color.LTGRAY else Color.WHITE)
        holder.text.setOnClickListener { onClick(item) }
    }
}
