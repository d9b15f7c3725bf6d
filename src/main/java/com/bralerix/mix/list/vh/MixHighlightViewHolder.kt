/*
 * Feed row for one highlight: a nested two-column grid of its hlConfigs inside flGroup. bind sets
 * flGroup's background from the style resource id and refills the child adapter. Taps on a child
 * cell and taps on flGroup both go to one report lambda. That lambda calls the listener's
 * onItemClick with the item, the layout and the view type.
 */
package com.bralerix.mix.list.vh

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.data.model.highlight.HighlightItem
import com.bralerix.mix.list.OnMixClickListener
import com.bralerix.mix.list.adapter.HighlightGuideChildAdapter
import com.synovik.inputmethod.databinding.ItemHighlightGuideBinding

/**
 * One highlight of the mixed feed: its covers in a small grid on the background [style] names. A
 * tap anywhere reports the highlight.
 */
class MixHighlightViewHolder(
    private val binding: ItemHighlightGuideBinding,
    inflater: LayoutInflater,
    private val listener: OnMixClickListener?,
) : RecyclerView.ViewHolder(binding.root) {
    private val childAdapter = HighlightGuideChildAdapter(inflater)

    init {
        binding.recyclerView.layoutManager = GridLayoutManager(binding.root.context, 2)
        binding.recyclerView.adapter = childAdapter
    }

    fun bind(item: HighlightItem, style: Int, layout: Int, viewType: Int) {
        // style must be a drawable resource id. A value of 0 removes the background.
        binding.flGroup.setBackgroundResource(style)
        // A missing highlightContent or hlConfigs gives an empty list, so the grid clears instead
        // of keeping the previous item's covers.
        childAdapter.setList(item.highlightContent?.hlConfigs.orEmpty())
        // Rebuilt on each bind so both click paths report the item bound now. With no listener, a
        // tap does nothing.
        val report = { listener?.onItemClick(item, layout, viewType) }
        childAdapter.onItemClick = { report() }
        binding.flGroup.setOnClickListener { report() }
    }

    companion object {
        fun create(parent: ViewGroup, listener: OnMixClickListener?): MixHighlightViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return MixHighlightViewHolder(ItemHighlightGuideBinding.inflate(inflater, parent, false), inflater, listener)
        }
    }
}
