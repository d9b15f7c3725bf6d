/*
 * Feeds a RecyclerView with a paged list of highlight entries that always ends in one loading
 * footer, and tracks which highlight is selected. submitList replaces the rows and appendItems
 * adds a page; each puts a fresh hidden LoadingViewItem at the end, which showItemLoading and
 * hideItemLoading toggle. Each highlight row shows its hlConfigs in its own horizontal
 * RecyclerView, driven by a DiyHighlightChildListAdapter that the row's holder owns. Selection is
 * held in each HighlightItem's isSelect flag, rewritten by setSelect and read back by selectItem.
 */
package com.quaberia.diy.ins.adapter

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quaberia.diy.ins.adapter.viewholder.DiyInsLoadMoreViewHolder
import com.bralerix.app.common.SpaceViewHolder
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.LoadingViewItem
import com.bralerix.app.data.model.highlight.HighlightItem
import com.bralerix.zallerio.selectorbar.MarginRectItemDecoration
import com.synovik.inputmethod.databinding.ItemDiyHighlightBinding
import com.synovik.inputmethod.databinding.LoadingInsMoreBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import app.widget.support.DeviceInfo

class DiyHighlightAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater = LayoutInflater.from(context)

    private val items = mutableListOf<Item>()

    /**
     * Its current value is handed to each row when the row is bound, so a new value only reaches
     * rows bound after the change.
     */
    var onItemClick: ((HighlightItem) -> Unit)? = null

    /**
     * An empty page hides the footer and stops. Otherwise the footer moves after the new page.
     * Example: 4 highlights plus footer, append 3: position 4 is removed, then 4 rows (3 plus the
     * footer) are inserted at 4, leaving size 8.
     */
    fun appendItems(list: List<Item>) {
        if (list.isEmpty()) {
            hideItemLoading()
            return
        } else if (items.removeAll { it is LoadingViewItem }) {
            // items.size now equals the footer's old index, given that the footer was last.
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
     * Layout resource ids serve as view types; positions out of range and any other item kind map
     * to the space layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items.getOrNull(position)) {
            is LoadingViewItem ->  {
                R.layout.loading_ins_more
            }
            is HighlightItem -> R.layout.item_diy_highlight
            else -> {
                R.layout.space_item
            }
        }
    }

    /**
     * Null when nothing is selected; the first flagged highlight wins if there are several.
     */
    val selectItem: HighlightItem?
        get() = items.firstOrNull { if (it !is HighlightItem) false else it.isSelect } as? HighlightItem

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items.getOrNull(position)
        if (holder is SelectViewHolder && item is HighlightItem) {
            holder.bind(item, onItemClick)
        } else if (holder is DiyInsLoadMoreViewHolder && item is LoadingViewItem) {
            holder.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.item_diy_highlight -> {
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
     * Clears every selected flag, then selects each highlight whose key matches, so duplicate keys
     * can leave several rows selected. A row that was selected and also matches is notified twice.
     * onItemClick is not called.
     */
    fun setSelect(selectItem: HighlightItem) {
        if (items.isEmpty()) return
        val lastSelectIndex = mutableListOf<Int>()
        val selectIndex = mutableListOf<Int>()
        items.forEachIndexed { index, item ->
            if (item is HighlightItem) {
                if (item.isSelect) {
                    lastSelectIndex.add(index)
                    item.isSelect = false
                }
                if (selectItem.key == item.key) {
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
            ItemDiyHighlightBinding.inflate(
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
        return DiyInsLoadMoreViewHolder(binding, 128)
    }

    inner class SelectViewHolder(private val binding: ItemDiyHighlightBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * One child adapter per holder, created once and given new data on every bind.
         */
        private val listAdapter = DiyHighlightChildListAdapter()
        /**
         * Layout manager, fixed size, decoration and adapter are set up once per holder rather
         * than on each bind, because adding the decoration on every bind would stack repeated
         * decorations on recycled rows.
         */
        init {
            binding.recyclerView.layoutManager =
                LinearLayoutManager(
                    binding.recyclerView.context,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
            binding.recyclerView.setHasFixedSize(true)
            // edgeMargin is twice the converted value of 7 and itemMargin is the converted value
            // of 4. The first Rect puts edgeMargin on the left, the second puts it on the right,
            // and the third uses itemMargin on both sides, with no vertical margins.
            val edgeMargin = DeviceInfo.toPixels(7) * 2
            val itemMargin = DeviceInfo.toPixels(4)
            binding.recyclerView.addItemDecoration(
                MarginRectItemDecoration(
                    Rect(
                        edgeMargin,
                        0,
                        itemMargin,
                        0
                    ),
                    Rect(
                        itemMargin,
                        0,
                        edgeMargin,
                        0
                    ),
                    Rect(
                        itemMargin,
                        0,
                        itemMargin,
                        0
                    )
                )
            )
            binding.recyclerView.adapter = listAdapter
        }

        /**
         * A missing highlightContent or hlConfigs gives an empty child list. Taps on a child item
         * and taps on the row itself both report the whole HighlightItem. Both listeners are
         * replaced on every bind, so a recycled holder reports the item it currently shows.
         */
        fun bind(item: HighlightItem, onClick: ((HighlightItem) -> Unit)? = null) {
            val list = item.highlightContent?.hlConfigs ?: emptyList()
            listAdapter.setData(list)
            listAdapter.setOnItemClick {
                onClick?.invoke(item)
            }
            binding.root.setOnClickListener {
                onClick?.invoke(item)
            }
            // The background's selected state and the check icon both follow isSelect.
            binding.viewBg.isSelected = item.isSelect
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
