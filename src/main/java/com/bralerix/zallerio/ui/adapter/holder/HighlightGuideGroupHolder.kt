/*
 * Shows one group of highlight guides as a two-column grid inside a row of an outer list, with a
 * right-side control that reports the whole group. The constructor builds the inner grid, its
 * spacing and its adapter once for each holder. After that, bind only feeds each group's guide
 * list into that same adapter and rewires the listeners. Rebinding a recycled row therefore
 * replaces the previous group's data but keeps the grid setup.
 */
package com.bralerix.zallerio.ui.adapter.holder

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bralerix.zallerio.model.ins.HighlightGuideGroup
import com.bralerix.zallerio.selectorbar.MarginRectItemDecoration
import com.bralerix.zallerio.ui.adapter.HighlightGuideGroupAdapter
import com.bralerix.zallerio.ui.adapter.HighlightGuideListener
import com.synovik.inputmethod.databinding.ItemHighlightGuideGroupBinding

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class HighlightGuideGroupHolder(
    private val binding: ItemHighlightGuideGroupBinding,
    inflater: LayoutInflater,
    private val guideClickListener: HighlightGuideListener?,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Created once per holder and reused by every bind, so the inner grid keeps one adapter and
     * only its data changes.
     */
    private val guideAdapter = HighlightGuideGroupAdapter(inflater)

    init {
        binding.recyclerView.apply {
            layoutManager = GridLayoutManager(context, 2)
            val gap = resources.getDimensionPixelSize(R.dimen.highlight_guide_group_item_space)
            // The same gap goes on all four sides: a gap of 8px gives 8px left, top, right and
            // bottom, and this one rect is passed for all three arguments.
            val rect = Rect(gap, gap, gap, gap)
            addItemDecoration(MarginRectItemDecoration(rect, rect, rect))
            adapter = guideAdapter
        }
    }

    fun bind(group: HighlightGuideGroup?) {
        // If the group or its guide list is null, bind returns early, so the row keeps the guides
        // and click handler from its previous bind.
        if (group == null) return
        val list = group.guides ?: return

        // Set again on every bind, so the inner adapter always uses this holder's listener.
        guideAdapter.highlightGuideListener = guideClickListener
        guideAdapter.setGuideList(list)
        // The handler is replaced on each bind and captures this group, so a tap reports the group
        // currently shown.
        binding.ivRight.setOnClickListener {
            guideClickListener?.onGroupClicked(group)
        }
    }

    companion object {
        /**
         * Inflates without attaching to the parent, because RecyclerView adds the row view itself.
         */
        fun create(inflater: LayoutInflater, parent: ViewGroup, guideClickListener: HighlightGuideListener?): HighlightGuideGroupHolder {
            return HighlightGuideGroupHolder(
                ItemHighlightGuideGroupBinding.inflate(inflater, parent, false),
                inflater,
                guideClickListener
            )
        }
    }
}
