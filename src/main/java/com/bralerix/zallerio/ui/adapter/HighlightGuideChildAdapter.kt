/*
 * Shows up to four round icon images from a list of highlight icon items. setList replaces the
 * whole backing list and redraws. getItemCount caps the rows at four, while bind still reads the
 * full list size to print how many items are hidden. A tap on any cell calls the one onItemClick
 * callback, which receives no item or position.
 */
package com.bralerix.zallerio.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bralerix.app.data.model.highlight.HighlightIconItem
import com.bralerix.widget.ViewVisibilityUtils
import com.synovik.inputmethod.databinding.ItemHighlightGuideChildBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

@SuppressLint("NotifyDataSetChanged")
class HighlightGuideChildAdapter(val inflater: LayoutInflater) :
    RecyclerView.Adapter<HighlightGuideChildAdapter.HighlightGuideChildViewHolder>() {
    /**
     * Holds the full list, not only the four shown, because bind needs its size for the hidden
     * count.
     */
    private val items = ArrayList<HighlightIconItem>()

    override fun getItemCount(): Int {
        // For example, 7 items give 4 rows and 2 items give 2 rows.
        return items.size.coerceAtMost(4)
    }

    /**
     * Copies the entries into the owned list, so later changes to the caller's list do not reach
     * the adapter until setList is called again.
     */
    fun setList(list: List<HighlightIconItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(
        holder: HighlightGuideChildViewHolder,
        position: Int
    ) {
        val item = items[position]
        holder.bind(item, position)
        // The listener is set on every bind and reads onItemClick only when tapped, so a callback
        // assigned after binding is still used.
        holder.itemView.setOnClickListener {
            this.onItemClick?.invoke()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): HighlightGuideChildViewHolder {
        val binding = ItemHighlightGuideChildBinding.inflate(inflater, parent, false)
        return HighlightGuideChildViewHolder(binding)
    }

    /**
     * Inner so that bind can read the adapter's items for the total count.
     */
    inner class HighlightGuideChildViewHolder(private val binding: ItemHighlightGuideChildBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: HighlightIconItem, position: Int) {
            Glide.with(binding.circleImage).load(item.url).into(binding.circleImage)
            // The last visible cell shows how many items are not displayed.
            if (items.size > 4 && position == 3) {
                // With 7 items, the cell at position 3 shows the string with count 3. With exactly
                // 4 items, no cell shows it. The hide branch matters because views are reused, and
                // a recycled cell could still show an old count.
                val count = items.size - 4
                binding.tvCoverCount.text =
                    binding.tvCoverCount.context.getString(R.string.highlight_child_count, count)
                ViewVisibilityUtils.show(binding.tvCoverCount)
            } else {
                ViewVisibilityUtils.hide(binding.tvCoverCount)
            }
        }
    }

    var onItemClick: (() -> Unit)? = null
}
