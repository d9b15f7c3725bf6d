/*
 * Binds an icon group row as a horizontal carousel driven by TryoutIconAdapter. The adapter, the
 * layout manager and the listener are set up once, when the holder is built. bind only forwards
 * layout, viewType and the group's list to that adapter, so rebinding swaps the content without
 * recreating the adapter.
 */
package com.bralerix.mix.list.vh

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.mix.list.OnMixClickListener
import com.bralerix.mix.list.adapter.TryoutIconAdapter
import com.bralerix.widget.WrapLinearLayoutManager
import com.synovik.inputmethod.databinding.ItemTryoutMixIconGroupBinding
import mixgroup.IconGroup2

class TryoutMixIconGroupViewHolder(
    private val binding: ItemTryoutMixIconGroupBinding,
    private val listener: OnMixClickListener?
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Assigned in init rather than at declaration, using binding.root.context and the listener
     * from the constructor.
     */
    private var carouselAdapter: TryoutIconAdapter

    init {
        carouselAdapter = TryoutIconAdapter(binding.root.context, listener)
        binding.recyclerView.run {
            layoutManager = WrapLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // Fixed size tells RecyclerView that adapter changes do not alter the carousel's own
            // dimensions, which lets it skip a full relayout when setList runs.
            setHasFixedSize(true)
            adapter = carouselAdapter
        }
    }

    /**
     * layout and viewType are set before setList so that they are already in place when the list
     * changes.
     */
    fun bind(item: IconGroup2, layout: Int, viewType: Int) {
        carouselAdapter.layout = layout
        carouselAdapter.viewType = viewType
        carouselAdapter.setList(item.list)
    }

    companion object {
        fun create(parent: ViewGroup, listener: OnMixClickListener?): TryoutMixIconGroupViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ItemTryoutMixIconGroupBinding.inflate(inflater, parent, false)
            return TryoutMixIconGroupViewHolder(binding, listener)
        }
    }
}
