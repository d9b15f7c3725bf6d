/*
 * Keeps its own copy of the options list and shows each option as a centred TextView whose
 * background follows the option's hasSelect flag. setList replaces everything and redraws the
 * whole list. selectedForPosition flips hasSelect on the option objects themselves and redraws
 * only the rows that changed. Taps go to the listener set by setOnItemClick, which receives the
 * option rather than its position.
 */
package com.quaberia.diy.zallerio.create.choose

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.quaberia.diy.zallerio.model.create.ZalleRioOptions
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * The glyphs one letter can take, one cell each; the selected one is highlighted.
 */
@SuppressLint("NotifyDataSetChanged")
class ZalleRioChooseListAdapter(private val context: Context) :
    RecyclerView.Adapter<ZalleRioChooseListAdapter.OptionViewHolder>() {

    private val items = ArrayList<ZalleRioOptions>()

    private var onItemClick: ((ZalleRioOptions) -> Unit)? = null

    fun setOnItemClick(listener: (ZalleRioOptions) -> Unit) {
        onItemClick = listener
    }

    fun setList(list: List<ZalleRioOptions>) {
        items.clear()
        // The list is copied, so later changes to the caller's list do not show here. The option
        // objects are shared, though, so hasSelect changes are visible to the caller.
        items.addAll(list)
        notifyDataSetChanged()
    }

    /** Makes [item] the only selected option of the list. */
    fun selectedForPosition(item: ZalleRioOptions) {
        // Options are compared by identity (===), not equality, so passing an equal but distinct
        // option clears every selection. Example: moving the selection from row 0 to row 2 of five
        // notifies only rows 0 and 2.
        items.forEachIndexed { index, options ->
            val selected = options === item
            if (options.hasSelect != selected) {
                options.hasSelect = selected
                notifyItemChanged(index)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val view = TextView(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelSize(R.dimen.zallerio_option_item_height)
            )
            gravity = Gravity.CENTER
            textSize = 20f
            setTextColor(ContextCompat.getColor(context, R.color.zallerio_item_text_color))
        }
        return OptionViewHolder(view)
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        val item = items[position]
        holder.textView.text = item.text
        holder.textView.setBackgroundColor(
            ContextCompat.getColor(
                context,
                if (item.hasSelect) R.color.zallerio_item_selected_bg else R.color.zallerio_item_bg
            )
        )
        // The listener is read at tap time, so one set after binding still applies.
        holder.itemView.setOnClickListener { onItemClick?.invoke(item) }
    }

    class OptionViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)
}
