/*
 * Binds a theme pack group as a two-column vertical grid, driven by TryoutThemePackAdapter and
 * nested inside the outer list. The grid, its adapter and an end padding from the factory are
 * configured once in init. Each time the holder is reused, bind pushes layout, viewType and the
 * group's list into the adapter.
 */
package com.bralerix.mix.list.vh

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.mix.list.OnMixClickListener
import com.bralerix.mix.list.adapter.TryoutThemePackAdapter
import com.bralerix.widget.WrapGridLayoutManager
import com.synovik.inputmethod.databinding.ItemTryoutMixThemePackGroupBinding
import mixgroup.ThemePackGroup

class TryoutMixThemePackGroupViewHolder(
    binding: ItemTryoutMixThemePackGroupBinding,
    listener: OnMixClickListener?,
    private val paddingEnd: Int
) : RecyclerView.ViewHolder(binding.root) {
    private val themePackAdapter: TryoutThemePackAdapter

    init {
        themePackAdapter = TryoutThemePackAdapter(binding.root.context, listener)
        binding.recyclerView.run {
            layoutManager = WrapGridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
            // Nested scrolling is turned off so the grid does not scroll on its own and vertical
            // scrolling stays with the outer list.
            isNestedScrollingEnabled = false
            setHasFixedSize(true)
            adapter = themePackAdapter
            // Only the right edge gets padding, because setPadding takes left, top, right and
            // bottom in that order; a paddingEnd of 12 gives 0, 0, 12, 0.
            setPadding(0, 0, paddingEnd, 0)
        }
    }

    fun bind(item: ThemePackGroup, layout: Int, viewType: Int) {
        themePackAdapter.layout = layout
        themePackAdapter.viewType = viewType
        themePackAdapter.setList(item.list)
    }

    companion object {
        fun create(
            parent: ViewGroup,
            listener: OnMixClickListener?,
            paddingEnd: Int = 0
        ): TryoutMixThemePackGroupViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ItemTryoutMixThemePackGroupBinding.inflate(inflater, parent, false)
            return TryoutMixThemePackGroupViewHolder(binding, listener, paddingEnd)
        }
    }
}
