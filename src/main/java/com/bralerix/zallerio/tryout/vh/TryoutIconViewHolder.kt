/*
 * Holds one theme pack row that contains a nested icon list. Each holder makes its own child
 * adapter once, in init. bind then gives that adapter up to eight of the pack's icon configs,
 * together with a callback that reports the pack.
 */
package com.bralerix.zallerio.tryout.vh

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.zallerio.tryout.TryoutIconChildAdapter
import com.synovik.inputmethod.databinding.ItemTryoutIconBinding
import listener.ItemClickListener

class TryoutIconViewHolder constructor(inflater: LayoutInflater, private val binding: ItemTryoutIconBinding) : RecyclerView.ViewHolder(binding.root) {

    private val childAdapter: TryoutIconChildAdapter = TryoutIconChildAdapter(inflater)

    init {
        binding.recyclerView.adapter = childAdapter
    }

    fun bind(item: ThemePackItem, clickListener: ItemClickListener<ThemePackItem>?) {
        val iconConfigs = item.iconContent?.iconConfigs ?: emptyList()
        // With 12 configs the first 8 are shown, and with 5 all 5 are shown. A pack with no icon
        // content shows none. subList is a view over the original list, not a copy.
        val realIconConfigs = if (iconConfigs.size >= MAX_SHOW_COUNT) iconConfigs.subList(0, MAX_SHOW_COUNT) else iconConfigs
        // The callback captures the pack and the listener as they are at bind time.
        childAdapter.submitList(realIconConfigs, ClickActionCallback(clickListener, item))
    }

    companion object {
        private const val MAX_SHOW_COUNT = 8

        fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): TryoutIconViewHolder {
            val binding = ItemTryoutIconBinding.inflate(inflater, parent, false)
            return TryoutIconViewHolder(inflater, binding)
        }
    }
}
