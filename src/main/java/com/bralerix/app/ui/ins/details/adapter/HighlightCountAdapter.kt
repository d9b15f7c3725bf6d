package com.bralerix.app.ui.ins.details.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * The unlock steps of a highlight set, one dot each: filled for a step done (true), hollow for a
 * step still to go.
 */
class HighlightCountAdapter : RecyclerView.Adapter<HighlightCountAdapter.DotViewHolder>() {

    private val items = mutableListOf<Boolean>()

    fun setList(list: List<Boolean>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DotViewHolder {
        val density = parent.resources.displayMetrics.density
        val size = (10 * density).toInt()
        val view = View(parent.context)
        view.layoutParams = RecyclerView.LayoutParams(size, size).apply {
            val margin = (3 * density).toInt()
            setMargins(margin, margin, margin, margin)
        }
        return DotViewHolder(view, (1.5f * density).toInt())
    }

    override fun onBindViewHolder(holder: DotViewHolder, position: Int) {
        holder.bind(items[position])
    }

    class DotViewHolder(view: View, private val stroke: Int) : RecyclerView.ViewHolder(view) {
        fun bind(done: Boolean) {
            itemView.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(if (done) DONE_COLOR else Color.TRANSPARENT)
                setStroke(stroke, DONE_COLOR)
            }
        }
    }

    companion object {
        private val DONE_COLOR = Color.parseColor("#FFFF6FA8")
    }
}
