/*
 * Feed row that shows a highlight group through a nested two-column grid adapter. The adapter and
 * layout manager are set once in init. Each bind gives the adapter the click listener, the section
 * layout, the view type and the group's list, so a recycled holder shows the new group. The arrow
 * asks the listener to switch the main tab.
 */
package com.bralerix.mix.list.vh

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.mix.list.OnMixClickListener
import com.bralerix.mix.list.adapter.HighlightGuideGroupAdapter
import com.synovik.inputmethod.databinding.ItemHighlightGuideGroupBinding
import mixitem.HighlightGroup

/**
 * Up to four highlights side by side; the arrow opens the highlights tab.
 */
class MixHighlightGroupViewHolder(
    private val binding: ItemHighlightGuideGroupBinding,
    inflater: LayoutInflater,
    private val listener: OnMixClickListener?,
) : RecyclerView.ViewHolder(binding.root) {
    private val groupAdapter = HighlightGuideGroupAdapter(inflater)

    init {
        // Two columns, so the group's highlights wrap into rows of two.
        binding.recyclerView.layoutManager = GridLayoutManager(binding.root.context, 2)
        binding.recyclerView.adapter = groupAdapter
    }

    fun bind(group: HighlightGroup, layout: Int, viewType: Int) {
        groupAdapter.highlightGuideListener = listener
        groupAdapter.layout = layout
        groupAdapter.viewType = viewType
        groupAdapter.setGuideList(group.list)
        // With no listener, tapping the arrow does nothing.
        binding.ivRight.setOnClickListener { listener?.switchMainTab(TAB_HIGHLIGHT, 0) }
    }

    companion object {
        /**
         * Main-tab code sent to switchMainTab for the highlights tab, always with child index 0.
         */
        private const val TAB_HIGHLIGHT = 5

        fun create(parent: ViewGroup, listener: OnMixClickListener?): MixHighlightGroupViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return MixHighlightGroupViewHolder(ItemHighlightGuideGroupBinding.inflate(inflater, parent, false), inflater, listener)
        }
    }
}
