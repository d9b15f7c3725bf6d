/*
 * Feed row holding a horizontal list of keyboard themes. One KeyboardGroupAdapter, created with
 * the listener, is attached in init with a horizontal WrapLinearLayoutManager. bind only updates
 * the adapter's layout, view type and items, so theme clicks are handled inside the adapter.
 */
package com.bralerix.mix.list.vh

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.mix.list.OnMixClickListener
import com.bralerix.mix.list.adapter.KeyboardGroupAdapter
import com.bralerix.widget.WrapLinearLayoutManager
import com.synovik.inputmethod.databinding.ItemTryoutMixIconGroupBinding
import mixitem.KeyboardGroupItem

/**
 * Horizontal strip of keyboard themes; a tap on a theme reports it.
 */
class MixKeyboardGroupViewHolder(
    binding: ItemTryoutMixIconGroupBinding,
    listener: OnMixClickListener?,
) : RecyclerView.ViewHolder(binding.root) {
    private val keyboardAdapter = KeyboardGroupAdapter(binding.root.context, listener)

    init {
        binding.recyclerView.run {
            layoutManager = WrapLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // A fixed size lets RecyclerView skip measuring itself again when the adapter's
            // contents change.
            setHasFixedSize(true)
            adapter = keyboardAdapter
        }
    }

    fun bind(group: KeyboardGroupItem, layout: Int, viewType: Int) {
        keyboardAdapter.layout = layout
        keyboardAdapter.viewType = viewType
        // Replaces the adapter's items on every bind, so a recycled row shows only the new group's
        // themes.
        keyboardAdapter.setList(group.items)
    }

    companion object {
        fun create(parent: ViewGroup, listener: OnMixClickListener?): MixKeyboardGroupViewHolder {
            val binding = ItemTryoutMixIconGroupBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return MixKeyboardGroupViewHolder(binding, listener)
        }
    }
}
