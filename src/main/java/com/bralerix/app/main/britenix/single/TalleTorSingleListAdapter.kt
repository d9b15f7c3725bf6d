/*
 * Feeds a RecyclerView with a paged list of BritenixViewItem rows, followed by a footer
 * LoadingViewItem that shows a progress spinner. setBritenixList replaces everything, and
 * appendItems adds a page and moves the footer to the end. showItemLoading turns the footer's
 * spinner on, and refreshViewItems copies unlocked state into rows already shown. Row clicks reach
 * the two listener properties, which are read at click time, so they may be set after binding.
 */
package com.bralerix.app.main.britenix.single

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.bralerix.app.common.ProgressLoadingViewHolder
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.LoadingViewItem
import com.bralerix.app.main.britenix.list.BritenixViewItem
import com.synovik.inputmethod.databinding.ItemBritenixSingleItemFeedBinding

import listener.ItemClickListener

class TalleTorSingleListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = arrayListOf<Item>()
    var onCopyListener: ((item: BritenixViewItem) -> Unit)? = null
    var onItemClickListener: ItemClickListener<BritenixViewItem>? = null

    companion object {
        const val VIEW_TYPE_ITEM = 0
        const val VIEW_TYPE_LOADING = 1
    }

    fun appendItems(list: List<Item>) {
        // Drop the trailing loading item before appending the next page
        val hasProgressBar = items.removeAll { it is LoadingViewItem }
        // After removal, items.size is the loader's old position. For example, with 10 rows plus
        // the loader, size drops from 11 to 10 and position 10 is reported removed; this assumes a
        // single trailing loader.
        if (hasProgressBar) {
            notifyItemRangeRemoved(items.size, 1)
        }
        val oldSize = items.size
        // An empty page adds no new loader, so the footer vanishes once data runs out. Otherwise a
        // 5-row page after 10 rows inserts 6 entries at position 10, the last being a hidden
        // loader.
        if (list.isNotEmpty()) {
            items.addAll(list)
            items.add(LoadingViewItem(false))
            notifyItemRangeInserted(oldSize, list.size + 1)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // getOrNull makes an out-of-range position fall back to the row type.
        val item = items.getOrNull(position)
        if (item is LoadingViewItem) {
            return VIEW_TYPE_LOADING
        }
        return VIEW_TYPE_ITEM
    }

    fun getViewItems(): List<BritenixViewItem> {
        return items.filterIsInstance<BritenixViewItem>()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // A holder paired with an item of the other kind is left unbound.
        if (holder is ItemViewHolder && item is BritenixViewItem) {
            holder.bind(item)
        } else if (holder is ProgressLoadingViewHolder && item is LoadingViewItem) {
            holder.bind(item.hasShow)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_LOADING) {
            ProgressLoadingViewHolder.create(parent)
        } else {
            val binding = ItemBritenixSingleItemFeedBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            ItemViewHolder(binding)
        }
    }

    fun refreshViewItems(list: List<BritenixViewItem>) {
        val indexList = arrayListOf<Int>()
        items.forEachIndexed { index, item ->
            if (item is BritenixViewItem) {
                // Rows are matched by key; rows absent from list keep their state and are not
                // redrawn.
                val find = list.find { it.key == item.key }
                find?.let {
                    item.unlocked = it.unlocked
                    indexList.add(index)
                }
            }
        }
        indexList.forEach {
            if (it != -1) {
                notifyItemChanged(it)
            }
        }
    }

    /**
     * Unlike appendItems, no loader is added here; the list is shown exactly as given.
     */
    fun setBritenixList(list: List<Item>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    inner class ItemViewHolder(val binding: ItemBritenixSingleItemFeedBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: BritenixViewItem) {
            val contentItem = item.content?.firstOrNull()
            binding.tvPreview.text = contentItem?.content ?: ""
            binding.tvTitle.text = item.title ?: ""
            // Exactly one of the get and copy buttons is visible, depending on unlocked.
            binding.btnGet.isVisible = !item.unlocked
            binding.btnCopy.isVisible = item.unlocked
            // Listeners are set on every bind, so a recycled holder acts on its current item.
            binding.rlContent.setOnClickListener {
                onItemClickListener?.onItemClick(item)
            }
            binding.btnCopy.setOnClickListener {
                onCopyListener?.invoke(item)
            }
        }
    }

    fun showItemLoading() {
        // Does nothing unless the last entry is a loader. A second call returns early without
        // redrawing, since hasShow only starts false again through the new loader that appendItems
        // adds.
        val findLast = items.lastOrNull() as? LoadingViewItem
        if (findLast != null) {
            findLast.also {
                if (it.hasShow) {
                    return
                }
                it.hasShow = true
                notifyItemChanged(items.lastIndex)
            }
        }
    }
}
