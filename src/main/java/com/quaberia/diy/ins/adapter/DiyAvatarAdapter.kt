/*
 * Backs a paged avatar list whose items are avatar entries followed by a single trailing
 * LoadingViewItem that acts as a footer. submitList replaces the whole content, and appendItems
 * adds a page while keeping the footer last. showItemLoading and hideItemLoading switch that
 * footer's hasShow flag. setSelect marks avatars by key. View types are layout resource IDs, so
 * onCreateViewHolder picks a holder directly from getItemViewType, and taps are passed out through
 * onItemClick.
 */
package com.quaberia.diy.ins.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quaberia.diy.ins.adapter.viewholder.DiyInsLoadMoreViewHolder
import com.quaberia.diy.ins.data.DiyInsAvatarItem
import com.bralerix.app.common.SpaceViewHolder
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.LoadingViewItem
import com.synovik.inputmethod.databinding.ItemDiyAvatarBinding
import com.synovik.inputmethod.databinding.LoadingInsMoreBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

@SuppressLint("NotifyDataSetChanged")
class DiyAvatarAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var onItemClick: ((DiyInsAvatarItem) -> Unit)? = null

    private val inflater = LayoutInflater.from(context)
    /**
     * After submitList or a non-empty appendItems, the last element is a LoadingViewItem, which
     * the footer methods rely on through lastOrNull.
     */
    private val items = mutableListOf<Item>()

    private fun createLoadingViewHolder(inflater: LayoutInflater, parent: ViewGroup): DiyInsLoadMoreViewHolder {
        val binding = LoadingInsMoreBinding.inflate(inflater, parent, false)
        return DiyInsLoadMoreViewHolder(binding)
    }

    private fun createSelectViewHolder(inflater: LayoutInflater, parent: ViewGroup): SelectViewHolder {
        val binding = ItemDiyAvatarBinding.inflate(inflater, parent, false)
        return SelectViewHolder(binding)
    }


    private fun hideItemLoading() {
        // Does nothing unless the last item is a footer that is currently shown, which avoids a
        // needless rebind.
        val item = items.lastOrNull() as? LoadingViewItem ?: return
        if (!item.hasShow) return

        item.hasShow = false
        notifyItemChanged(items.lastIndex)
    }

    fun appendItems(list: List<Item>) {
        // An empty page hides the footer but leaves it in the list, so later calls still find it
        // last.
        if (list.isEmpty()) {
            hideItemLoading()
            return
        }

        // the trailing loading item is dropped and added again after the new items
        val hasLoadingView = items.removeAll { it is LoadingViewItem }
        if (hasLoadingView) {
            // The removed position is the new size, which equals the footer's old last index. For
            // example, with 10 avatars plus a footer, the size becomes 10 and position 10 is
            // removed, then 3 new avatars and a footer are inserted as the range starting at 10
            // with count 4.
            notifyItemRangeRemoved(items.size, 1)
        }
        val start = items.size
        items.addAll(list)
        // The new footer starts hidden until showItemLoading is called.
        items.add(LoadingViewItem(false))
        notifyItemRangeInserted(start, list.size + 1)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Positions out of range, and unknown item types, fall back to the space layout.
        return when (items.getOrNull(position)) {
            is LoadingViewItem -> R.layout.loading_ins_more
            is DiyInsAvatarItem -> R.layout.item_diy_avatar
            else -> R.layout.space_item
        }
    }

    fun getSelectItem(): DiyInsAvatarItem? {
        // firstOrNull() returns null when nothing is selected.
        return items.firstOrNull { it is DiyInsAvatarItem && it.isSelect } as? DiyInsAvatarItem
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = items.getOrNull(position)
        when {
            holder is SelectViewHolder && data is DiyInsAvatarItem -> {
                holder.bind(data)
                // The listener is set again on every bind and captures this bind's item, so a
                // recycled holder reports the avatar it currently shows.
                holder.itemView.setOnClickListener {
                    onItemClick?.invoke(data)
                }
            }

            holder is DiyInsLoadMoreViewHolder && data is LoadingViewItem -> {
                holder.bind(data)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.item_diy_avatar -> createSelectViewHolder(inflater, parent)
            R.layout.loading_ins_more -> createLoadingViewHolder(inflater, parent)
            else -> SpaceViewHolder.create(inflater, parent)
        }
    }


    /**
     * Clears every selected avatar and selects every avatar whose key matches, then rebinds each
     * index that changed. For example, if index 1 was selected and the chosen key is at index 3,
     * both 1 and 3 are notified. Choosing the already selected item puts its index in both lists,
     * so it is notified twice.
     */
    fun setSelect(selectItem: DiyInsAvatarItem) {
        if (items.isEmpty()) return

        val cancelList = mutableListOf<Int>()
        val selectList = mutableListOf<Int>()

        for ((index, value) in items.withIndex()) {
            if (value is DiyInsAvatarItem) {
                if (value.isSelect) {
                    cancelList.add(index)
                    value.isSelect = false
                }

                if (selectItem.key == value.key) {
                    selectList.add(index)
                    value.isSelect = true
                }
            }
        }

        cancelList.filter { it >= 0 }.forEach(::notifyItemChanged)
        selectList.filter { it >= 0 }.forEach(::notifyItemChanged)
    }

    fun showItemLoading() {
        val item = items.lastOrNull() as? LoadingViewItem ?: return
        if (item.hasShow) return
        item.hasShow = true
        notifyItemChanged(items.lastIndex)
    }

    inner class SelectViewHolder(private val binding: ItemDiyAvatarBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(data: DiyInsAvatarItem) {
            Glide.with(binding.ivAvatar).load(data.url)
                .placeholder(coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R.color.placeholder_color)
                .into(binding.ivAvatar)

            // Selection shows through both the background's selected state and the visibility of
            // the check icon.
            binding.viewBg.isSelected = data.isSelect
            binding.ivSelect.visibility = if (data.isSelect) View.VISIBLE else View.GONE
        }
    }

    fun submitList(list: List<Item>) {
        // An empty list leaves the current items untouched. Any other list replaces everything, so
        // the whole data set is marked changed and a fresh hidden footer is appended.
        if (list.isEmpty()) return
        items.clear()
        items.addAll(list)
        items.add(LoadingViewItem(false))
        notifyDataSetChanged()
    }
}
