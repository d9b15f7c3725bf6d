/*
 * Shows a guide entry's icons as small circular cells, capping the visible count at
 * HighlightGuideGroupAdapter.GUIDE_CHILD_MAX_COUNT and labelling the last cell with the number of
 * icons left over. The group adapter creates one instance per group row, fills it through setList
 * and sets onItemClick, so a tap on any cell reports the whole group rather than a single icon.
 */
package com.bralerix.mix.list.adapter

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
     * Holds the full list, including icons past the cap, because bind needs the real size to work
     * out the hidden count.
     */
    private val items = ArrayList<HighlightIconItem>()
    /**
     * Takes no arguments: a tap on any cell means the same as a tap on the enclosing group.
     */
    var onItemClick: (() -> Unit)? = null

    // Only the first icons are shown, the rest is summarised on the last cell
    override fun getItemCount(): Int {
        return items.size.coerceAtMost(HighlightGuideGroupAdapter.GUIDE_CHILD_MAX_COUNT)
    }

    fun setList(list: List<HighlightIconItem>) {
        items.clear()
        items.addAll(list)
        // Replaces the whole list, so every visible cell is rebound; an empty list shows no cells
        // at all.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: HighlightGuideChildViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item, position)
        // The listener is read when the tap happens, not at bind, so assigning onItemClick later
        // also affects cells that are already bound.
        holder.itemView.setOnClickListener { onItemClick?.invoke() }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HighlightGuideChildViewHolder {
        val binding = ItemHighlightGuideChildBinding.inflate(inflater, parent, false)
        return HighlightGuideChildViewHolder(binding)
    }

    inner class HighlightGuideChildViewHolder(
        private val binding: ItemHighlightGuideChildBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: HighlightIconItem, position: Int) {
            // Loading into the same view on each bind makes Glide replace the previous request, so
            // a recycled cell does not keep an older icon.
            Glide.with(binding.circleImage)
                .load(item.url)
                .into(binding.circleImage)

            // The last visible cell shows how many icons are hidden
            if (items.size > HighlightGuideGroupAdapter.GUIDE_CHILD_MAX_COUNT &&
                position == HighlightGuideGroupAdapter.GUIDE_CHILD_MAX_COUNT - 1
            ) {
                // With 7 icons and a cap of 4, cells 0 to 3 are shown and cell 3 is labelled with
                // 3; with exactly 4 icons the first condition fails and no label appears.
                val count = items.size - HighlightGuideGroupAdapter.GUIDE_CHILD_MAX_COUNT
                binding.tvCoverCount.text =
                    binding.tvCoverCount.context.getString(R.string.highlight_child_count, count)
                ViewVisibilityUtils.show(binding.tvCoverCount)
            } else {
                // Needed because cells are recycled and would otherwise keep a count label from an
                // earlier bind.
                ViewVisibilityUtils.hide(binding.tvCoverCount)
            }
        }
    }
}
