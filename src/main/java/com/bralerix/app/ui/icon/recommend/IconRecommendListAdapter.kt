/*
 * Backs a RecyclerView of recommended icon packs with its own list, where the pack rows are
 * followed by one LoadingViewItem footer. submitList replaces the contents, appendItems moves the
 * footer below each new page, and showItemLoading switches the footer to its visible state. View
 * types are layout ids, so getItemViewType and onCreateViewHolder must agree on them, and any
 * other item gets a space row.
 */
package com.bralerix.app.ui.icon.recommend

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bralerix.app.common.FontLoadingViewHolder
import com.bralerix.app.common.SpaceViewHolder
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.LoadingViewItem
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.synovik.inputmethod.databinding.IconRecommendListItemBinding

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class IconRecommendListAdapter(
    context: Context,
    val clickListener: (item: ThemePackItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater = LayoutInflater.from(context)
    private val items = arrayListOf<Item>()

    override fun getItemViewType(position: Int): Int {
        // getOrNull returns null past the end, which falls through to the space layout.
        return when (items.getOrNull(position)) {
            is LoadingViewItem -> R.layout.loading_font_item
            is ThemePackItem -> R.layout.icon_recommend_list_item
            else -> R.layout.space_item
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.icon_recommend_list_item -> create(inflater, parent, clickListener)
            R.layout.loading_font_item -> FontLoadingViewHolder.create(parent)
            else -> SpaceViewHolder.create(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The footer uses a safe cast, and other items bind nothing.
        when (val item = items.getOrNull(position)) {
            is ThemePackItem -> (holder as IconRecommendItemViewHolder).bind(item)
            is LoadingViewItem -> (holder as? FontLoadingViewHolder)?.bind(item.hasShow)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun appendItems(list: List<Item>) {
        // The footer is the last row, so after removal its old position equals the new size. For
        // example, 10 packs plus a footer leave size 10, and position 10 is notified.
        if (items.removeAll { it is LoadingViewItem }) {
            notifyItemRangeRemoved(items.size, 1)
        }
        val lastIndex = items.size
        // An empty page leaves the list without a footer, so showItemLoading has nothing to change
        // afterwards.
        if (list.isNotEmpty()) {
            items.addAll(list)
            items.add(LoadingViewItem(false))
            // The page and the new footer row.
            notifyItemRangeInserted(lastIndex, list.size + 1)
        }
    }

    fun submitList(items: List<Item>) {
        // An empty list is ignored and the current rows stay.
        if (items.isNotEmpty()) {
            val oldSize = this.items.size
            this.items.clear()
            notifyItemRangeRemoved(0, oldSize)
            this.items.addAll(items)
            this.items.add(LoadingViewItem(false))
            // itemCount now includes the footer, so a page of 20 inserts 21 rows at 0.
            notifyItemRangeInserted(0, itemCount)
        }
    }

    private fun create(
        inflater: LayoutInflater,
        parent: ViewGroup,
        clickListener: (item: ThemePackItem) -> Unit
    ): IconRecommendItemViewHolder {
        return IconRecommendItemViewHolder(
            IconRecommendListItemBinding.inflate(
                inflater, parent,
                false
            ),
            clickListener
        )
    }


    fun showItemLoading() {
        // This acts only when the last row is a footer that is not yet showing, so repeated calls
        // notify at most once per footer.
        val lastItem = items.lastOrNull() as? LoadingViewItem ?: return
        if (lastItem.hasShow) return
        lastItem.hasShow = true
        notifyItemChanged(items.lastIndex)
    }
}
