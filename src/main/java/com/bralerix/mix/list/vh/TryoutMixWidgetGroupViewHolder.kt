/*
 * Binds a ThemePackListGroup as a horizontal row driven by TryoutWidgetAdapter. The adapter is
 * created from the holder's context and listener when the property initialises. It is then
 * attached in init together with a horizontal layout manager. On every reuse, bind forwards
 * layout, viewType and the group's list to it.
 */
package com.bralerix.mix.list.vh

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.mix.list.OnMixClickListener
import com.bralerix.mix.list.adapter.TryoutWidgetAdapter
import com.bralerix.widget.WrapLinearLayoutManager
import com.synovik.inputmethod.databinding.ItemTryoutMixWidgetGroupBinding
import mixgroup.ThemePackListGroup

class TryoutMixWidgetGroupViewHolder(
    private val binding: ItemTryoutMixWidgetGroupBinding,
    private val listener: OnMixClickListener?
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Property initialisers and init blocks run in declaration order, so this adapter already
     * exists when init attaches it below.
     */
    private val widgetAdapter = TryoutWidgetAdapter(binding.root.context, listener)

    init {
        binding.recyclerView.run {
            layoutManager = WrapLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            setHasFixedSize(true)
            adapter = widgetAdapter
        }
    }

    /**
     * Only the adapter carries over from the previous group; each bind overwrites its layout, its
     * viewType and its list.
     */
    fun bind(item: ThemePackListGroup, layout: Int, viewType: Int) {
        widgetAdapter.layout = layout
        widgetAdapter.viewType = viewType
        widgetAdapter.setList(item.list)
    }

    companion object {
        fun create(parent: ViewGroup, listener: OnMixClickListener?): TryoutMixWidgetGroupViewHolder {
            val binding = ItemTryoutMixWidgetGroupBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return TryoutMixWidgetGroupViewHolder(binding, listener)
        }
    }
}
