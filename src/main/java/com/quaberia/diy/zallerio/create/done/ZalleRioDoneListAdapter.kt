package com.quaberia.diy.zallerio.create.done

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.quaberia.diy.zallerio.model.create.ZalleRioDoneItem
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * The strip of letters being made: each letter cell shows the glyph chosen for it, or the plain
 * letter (dimmed) while none is; the selected letter is highlighted. Placeholder items
 * (viewType 1) are empty cells that let the first and last letters reach the centre.
 */
@SuppressLint("NotifyDataSetChanged")
class ZalleRioDoneListAdapter(private val context: Context) :
    RecyclerView.Adapter<ZalleRioDoneListAdapter.DoneViewHolder>() {

    private val items = ArrayList<ZalleRioDoneItem>()

    private var onItemClick: ((ZalleRioDoneItem, Int) -> Unit)? = null

    private var onMoveNext: ((ZalleRioDoneItem) -> Unit)? = null

    fun setOnItemClick(listener: (ZalleRioDoneItem, Int) -> Unit) {
        onItemClick = listener
    }

    fun setOnMoveNextCallBack(listener: (ZalleRioDoneItem) -> Unit) {
        onMoveNext = listener
    }

    fun setList(list: List<ZalleRioDoneItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /** Shows [text] as the glyph of the letter [key]. */
    fun setItemText(key: String, text: String) {
        items.forEachIndexed { index, item ->
            if (item.viewType == TYPE_LETTER && item.indicatorText == key) {
                item.text = text
                notifyItemChanged(index)
            }
        }
    }

    /** Makes [item] the only selected letter. */
    fun selectedForPosition(item: ZalleRioDoneItem) {
        items.forEachIndexed { index, done ->
            val selected = done === item
            if (done.hasSelect != selected) {
                done.hasSelect = selected
                notifyItemChanged(index)
            }
        }
    }

    /**
     * Moves on to the letter after the selected one: the move-next callback gets that letter,
     * then [onPosition] its position, or -1 when the selected letter is the last.
     */
    fun startSelectNextPosition(onPosition: (Int) -> Unit) {
        val current = items.indexOfFirst { it.hasSelect }
        val next = (current + 1 until items.size).firstOrNull { items[it].viewType == TYPE_LETTER }
        if (next == null) {
            onPosition(-1)
            return
        }
        onMoveNext?.invoke(items[next])
        onPosition(next)
    }

    override fun getItemViewType(position: Int): Int = items[position].viewType

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DoneViewHolder {
        val size = context.resources.getDimensionPixelSize(R.dimen.zallerio_done_item_size)
        val view = TextView(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(size, size)
            gravity = Gravity.CENTER
            textSize = 22f
        }
        return DoneViewHolder(view)
    }

    override fun onBindViewHolder(holder: DoneViewHolder, position: Int) {
        val item = items[position]
        val view = holder.textView
        if (item.viewType != TYPE_LETTER) {
            view.text = ""
            view.background = null
            view.visibility = View.INVISIBLE
            view.setOnClickListener(null)
            return
        }
        view.visibility = View.VISIBLE
        val chosen = item.text.isNotEmpty()
        view.text = if (chosen) item.text else item.indicatorText
        view.setTextColor(
            ContextCompat.getColor(
                context,
                if (chosen) R.color.zallerio_item_text_color else R.color.zallerio_item_hint_color
            )
        )
        view.setBackgroundColor(
            ContextCompat.getColor(
                context,
                if (item.hasSelect) R.color.zallerio_item_selected_bg else R.color.zallerio_item_bg
            )
        )
        view.setOnClickListener { onItemClick?.invoke(item, holder.bindingAdapterPosition) }
    }

    class DoneViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    private companion object {
        private const val TYPE_LETTER = 0
    }
}
