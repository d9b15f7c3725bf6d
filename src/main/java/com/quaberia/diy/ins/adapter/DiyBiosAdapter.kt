/*
 * Feeds a RecyclerView with a paged list of bio entries that always ends in one loading footer,
 * and tracks which bio is selected. submitList replaces the rows and appendItems adds a page; each
 * puts a fresh hidden LoadingViewItem at the end, which showItemLoading and hideItemLoading then
 * toggle in place. Layout resource ids serve as view types, so getItemViewType and
 * onCreateViewHolder must agree on them. Selection is held in each BioListItem's isSelect flag:
 * setSelect rewrites the flags and refreshes the affected rows, and selectItem reads the selection
 * back.
 */
package com.quaberia.diy.ins.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quaberia.diy.ins.adapter.viewholder.DiyInsLoadMoreViewHolder
import com.bralerix.app.common.SpaceViewHolder
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.LoadingViewItem
import com.bralerix.app.ui.ins.bio.BioListItem
import com.synovik.inputmethod.databinding.ItemDiyBiosBinding
import com.synovik.inputmethod.databinding.LoadingInsMoreBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class DiyBiosAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater = LayoutInflater.from(context)

    private val items = mutableListOf<Item>()

    /**
     * Read when a row is tapped, not when it is bound, so a new value also applies to rows already
     * on screen.
     */
    var onItemClick: ((BioListItem) -> Unit)? = null

    /**
     * An empty page means there is nothing more to load, so the footer is hidden but kept.
     * Otherwise the old footer is removed and a new one is added after the page. Example: 10 bios
     * plus footer (size 11), append 5: the removal notifies position 10, then 6 rows are inserted
     * at positions 10 to 15, leaving size 16.
     */
    fun appendItems(list: List<Item>) {
        if (list.isEmpty()) {
            hideItemLoading()
            return
        } else if (items.removeAll { it is LoadingViewItem }) {
            // After the removal, items.size equals the footer's old index, given that the footer
            // was last.
            notifyItemRangeRemoved(items.size, 1)
        }
        val startIndex = items.size
        items.addAll(list)
        items.add(LoadingViewItem(false))
        notifyItemRangeInserted(startIndex, list.size + 1)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Positions out of range and any other item kind fall back to the space layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items.getOrNull(position)) {
            is LoadingViewItem ->  {
                R.layout.loading_ins_more
            }
            is BioListItem -> R.layout.item_diy_bios
            else -> {
                R.layout.space_item
            }
        }
    }

    /**
     * Null when no bio is selected; if several rows carry the flag, the earliest one wins.
     */
    val selectItem: BioListItem?
        get() = items.firstOrNull { if (it !is BioListItem) false else it.isSelect } as? BioListItem

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items.getOrNull(position)
        if (holder is SelectViewHolder && item is BioListItem) {
            holder.bind(item)
            holder.itemView.setOnClickListener {
                onItemClick?.invoke(item)
            }
        } else if (holder is DiyInsLoadMoreViewHolder && item is LoadingViewItem) {
            holder.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.item_diy_bios -> {
                createSelectViewHolder(inflater, parent)
            }
            R.layout.loading_ins_more -> {
                createLoadingViewHolder(inflater, parent)
            }
            else -> {
                SpaceViewHolder.createViewHolder(inflater, parent)
            }
        }
    }

    /**
     * Clears every selected flag, then selects each bio whose bio.key matches, so repeated keys
     * can leave several rows selected. A row that was selected and also matches is notified twice.
     * onItemClick is not called.
     */
    fun setSelect(selectItem: BioListItem) {
        if (items.isEmpty()) return
        val lastSelectIndex = mutableListOf<Int>()
        val selectIndex = mutableListOf<Int>()
        items.forEachIndexed { index, item ->
            if (item is BioListItem) {
                if (item.isSelect) {
                    lastSelectIndex.add(index)
                    item.isSelect = false
                }
                if (selectItem.bio.key == item.bio.key) {
                    selectIndex.add(index)
                    item.isSelect = true
                }
            }
        }
        lastSelectIndex.filter { i -> i >= 0 }.forEach { notifyItemChanged(it) }
        selectIndex.filter { i -> i >= 0 }.forEach { notifyItemChanged(it) }
    }

    private fun createSelectViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): SelectViewHolder {
        return SelectViewHolder(
            ItemDiyBiosBinding.inflate(
                inflater,
                parent,
                false
            )
        )
    }

    // The loading footer is always the last item of the list.
    fun showItemLoading() {
        val loadingViewItem = items.lastOrNull() as? LoadingViewItem ?: return
        if (loadingViewItem.hasShow) {
            return
        }
        loadingViewItem.hasShow = true
        notifyItemChanged(items.lastIndex)
    }

    private fun hideItemLoading() {
        val loadingViewItem = items.lastOrNull() as? LoadingViewItem ?: return
        if (!loadingViewItem.hasShow) {
            return
        }
        loadingViewItem.hasShow = false
        notifyItemChanged(items.lastIndex)
    }

    private fun createLoadingViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): DiyInsLoadMoreViewHolder {
        val binding = LoadingInsMoreBinding.inflate(inflater, parent, false)
        return DiyInsLoadMoreViewHolder(binding)
    }

    inner class SelectViewHolder(private val binding: ItemDiyBiosBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Null content shows as empty text; the text view's selected state and the check icon both
         * follow isSelect.
         */
        fun bind(item: BioListItem) {
            binding.tvContent.text = item.bio.content ?: ""
            binding.tvContent.isSelected = item.isSelect
            binding.ivSelect.visibility = if (item.isSelect) View.VISIBLE else View.GONE
        }
    }

    /**
     * An empty list is ignored and the current rows stay. Otherwise every row is replaced, a
     * hidden footer is appended, and the whole list is redrawn.
     */
    fun submitList(list: List<Item>) {
        if (list.isEmpty()) {
            return
        }
        items.clear()
        items.addAll(list)
        items.add(LoadingViewItem(false))
        notifyDataSetChanged()
    }
}
