/*
 * Lists highlight guide entries, each row holding a background frame and a nested grid of that
 * entry's icons drawn by HighlightGuideChildAdapter. Each view holder builds its own child adapter
 * and grid once in init, and bind then swaps in the entry's icons and rewires the click handlers.
 * Taps on a child cell, on the frame or on the nested list all call highlightGuideListener with
 * the entry's item plus the layout and viewType held by this adapter, so those fields should be
 * set before rows are bound.
 */
package com.bralerix.mix.list.adapter

import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.zallerio.selectorbar.MarginRectItemDecoration
import com.bralerix.mix.list.OnMixClickListener
import com.synovik.inputmethod.databinding.ItemHighlightGuideBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import highlight.HighlightEntry

@SuppressLint("NotifyDataSetChanged")
class HighlightGuideGroupAdapter(private val inflater: LayoutInflater) :
    RecyclerView.Adapter<HighlightGuideGroupAdapter.GuideGroupViewHolder>() {
    private val items = ArrayList<HighlightEntry>()
    /**
     * Read when a tap happens, so it can be assigned or replaced after rows are bound.
     */
    var highlightGuideListener: OnMixClickListener? = null
    /**
     * Copied into the click handlers at bind time through bind's parameters, so changing layout or
     * viewType later only reaches rows bound afterwards.
     */
    var layout: Int = 0
    var viewType: Int = 0

    override fun getItemCount(): Int {
        return items.size
    }

    fun setGuideList(list: List<HighlightEntry>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: GuideGroupViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item, layout, viewType)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuideGroupViewHolder {
        val binding = ItemHighlightGuideBinding.inflate(inflater, parent, false)
        return GuideGroupViewHolder(binding)
    }

    inner class GuideGroupViewHolder(
        private val binding: ItemHighlightGuideBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        private val listAdapter = HighlightGuideChildAdapter(inflater)

        init {
            with(binding.recyclerView) {
                // One column per allowed child, so the capped icons always fit in a single row.
                layoutManager = GridLayoutManager(context, GUIDE_CHILD_MAX_COUNT)
                setHasFixedSize(true)
                val space = resources.getDimensionPixelSize(R.dimen.highlight_guide_child_item_space)
                val rect = Rect(space, space, space, space)
                // The same inset rect is passed for all three decoration arguments, giving equal
                // spacing around every child cell.
                addItemDecoration(MarginRectItemDecoration(rect, rect, rect))
                adapter = listAdapter
            }
        }

        fun bind(guide: HighlightEntry, layout: Int, viewType: Int) {
            // An entry without hlConfigs empties the child list, while background and handlers
            // still follow this entry.
            listAdapter.setList(guide.item.highlightContent?.hlConfigs.orEmpty())
            binding.flGroup.setBackgroundResource(guide.backgroundRes)
            listAdapter.onItemClick = {
                highlightGuideListener?.onItemClick(guide.item, layout, viewType)
            }
            binding.flGroup.setOnClickListener {
                highlightGuideListener?.onItemClick(guide.item, layout, viewType)
            }
            binding.recyclerView.setOnClickListener {
                highlightGuideListener?.onItemClick(guide.item, layout, viewType)
            }
        }
    }

    companion object {
        /**
         * Also read by HighlightGuideChildAdapter to cap its cell count and to decide which cell
         * carries the overflow label.
         */
        const val GUIDE_CHILD_MAX_COUNT = 4
    }
}
