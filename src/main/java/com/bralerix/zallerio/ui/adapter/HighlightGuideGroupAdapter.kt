/*
 * Lists highlight guides. Each guide is a framed cell holding its own nested four-column grid of
 * icon previews from HighlightGuideChildAdapter. setGuideList replaces the guides and redraws
 * everything. bind pushes a guide's hlConfigs into the holder's child adapter and sets the frame
 * background from bgResId. Taps on the frame, on the grid view or on any child cell all go to
 * highlightGuideListener.onGuideClicked with that guide.
 */
package com.bralerix.zallerio.ui.adapter

import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.zallerio.model.ins.HighlightGuide
import com.bralerix.zallerio.selectorbar.MarginRectItemDecoration
import com.synovik.inputmethod.databinding.ItemHighlightGuideBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

@SuppressLint("NotifyDataSetChanged")
class HighlightGuideGroupAdapter(private val inflater: LayoutInflater) :
    RecyclerView.Adapter<HighlightGuideGroupAdapter.GuideGroupViewHolder>() {
    private val items = ArrayList<HighlightGuide>()

    inner class GuideGroupViewHolder(private val binding: ItemHighlightGuideBinding) :
        RecyclerView.ViewHolder(binding.root) {
        // Created once per holder and kept across rebinds; bind only swaps its list.
        private val listAdapter = HighlightGuideChildAdapter(inflater)

        init {
            binding.recyclerView.apply {
                // Four columns match the at most four cells the child adapter shows, so the
                // previews fill one row.
                layoutManager = GridLayoutManager(context, 4)
                setHasFixedSize(true)
                val space = resources.getDimensionPixelSize(
                    R.dimen.highlight_guide_child_item_space
                )
                val edge = Rect(space, space, space, space)
                // The same margin rect, with every side set to the dimension in pixels, is passed
                // for all three arguments.
                addItemDecoration(MarginRectItemDecoration(edge, edge, edge))

                adapter = listAdapter
            }
        }

        fun bind(guide: HighlightGuide) {
            val list = guide.item.highlightContent?.hlConfigs
            // With null hlConfigs the child list is emptied, while background and handlers still
            // follow this guide.
            run {
                listAdapter.setList(list ?: ArrayList())
                binding.flGroup.setBackgroundResource(guide.bgResId)
                // These handlers are reassigned on each bind, so their closures always capture the
                // guide now bound to this holder, not one from an earlier position.
                listAdapter.onItemClick = {
                    highlightGuideListener?.onGuideClicked(guide)
                }
                binding.flGroup.setOnClickListener {
                    highlightGuideListener?.onGuideClicked(guide)
                }
                binding.recyclerView.setOnClickListener {
                    highlightGuideListener?.onGuideClicked(guide)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Copies the given guides without any diffing, so every visible cell is rebound.
     */
    fun setGuideList(list: List<HighlightGuide>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: GuideGroupViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): GuideGroupViewHolder {
        val binding = ItemHighlightGuideBinding.inflate(inflater, parent, false)
        return GuideGroupViewHolder(binding)
    }

    /**
     * Read only when a tap happens; while it is null, taps do nothing.
     */
    var highlightGuideListener: HighlightGuideListener? = null

    companion object {
        const val GUIDE_CHILD_MAX_COUNT = 4
    }
}
