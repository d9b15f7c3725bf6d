/*
 * Holds a RecyclerView list of theme packs, guide entries, native ad slots and a trailing loading
 * row, and picks a layout and view holder for each item type. submitList replaces the whole list,
 * and appendItems adds later pages; both put a LoadingViewItem after the new rows, and
 * showItemLoading switches that row on. An ad slot with no ad reports its position through
 * onAdListener when bound, and updateFeedAd fills it in. Clicks on packs and guide entries go to
 * onItemClick.
 */
package com.bralerix.app.main.theme

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garnera.wallpaper.list.vh.ThemePackGuideViewHolder
import com.garnera.wallpaper.model.ThemePackGuideItem
import com.bralerix.app.common.FontLoadingViewHolder
import com.bralerix.app.common.SpaceViewHolder
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.LoadingViewItem
import com.bralerix.app.data.model.common.NativeAdItem
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import adlistener.AdPositionListener
import app.ad.model.AdView2
import app.core.log.click

class ThemePackListAdapter(private val onItemClick: (Item) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = ArrayList<Item>()

    var onAdListener: AdPositionListener? = null

    /**
     * An empty list is ignored, so the current rows stay. Old rows are reported removed before new
     * ones are inserted. itemCount at the insert includes the loading row, so 10 items insert 11
     * rows.
     */
    fun submitList(list: List<Item>) {
        if (list.isNotEmpty()) {
            val oldSize = items.size
            items.clear()
            notifyItemRangeRemoved(0, oldSize)
            items.addAll(list)
            items.add(LoadingViewItem(false))
            notifyItemRangeInserted(0, itemCount)
        }
    }

    fun appendItems(list: List<Item>) {
        // The removed loading row is reported at items.size after removal, which is its old index
        // while it was the last row. An empty page adds no new loading row, so the list then ends
        // without one.
        if (items.removeAll { it is LoadingViewItem }) {
            notifyItemRangeRemoved(items.size, 1)
        }
        val insertIndex = items.size
        if (list.isNotEmpty()) {
            items.addAll(list)
            items.add(LoadingViewItem(false))
            // The new page plus the trailing loading item
            notifyItemRangeInserted(insertIndex, list.size + 1)
        }
    }

    override fun getItemCount() = items.size

    /**
     * Layout ids double as view types, so onCreateViewHolder matches on the same ids. An unknown
     * item or an out-of-range position gets the space layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items.getOrNull(position)) {
            is LoadingViewItem -> R.layout.loading_font_item
            is ThemePackItem -> R.layout.theme_list_item
            is ThemePackGuideItem -> R.layout.item_theme_pack_guide
            is NativeAdItem -> R.layout.item_theme_pack_ad
            else -> R.layout.space_item
        }
    }

    /**
     * Each ad is swapped for an empty NativeAdItem instead of being removed, so positions and the
     * count stay the same. Rebinding these rows with a null ad calls onAdAbsent for each one.
     */
    fun hideAllAds() {
        val adPositions = mutableListOf<Int>()
        items.onEachIndexed { index, item ->
            if (item is NativeAdItem) {
                items[index] = NativeAdItem(null)
                adPositions.add(index)
            }
        }
        adPositions.forEach {
            notifyItemChanged(it)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items.getOrNull(position)) {
            is ThemePackItem -> {
                (holder as ThemePackItemViewHolder).bind(item)
                holder.itemView.click(300) {
                    onItemClick.invoke(item)
                }
            }

            is ThemePackGuideItem -> {
                (holder as ThemePackGuideViewHolder).bind(item)
                holder.itemView.setOnClickListener {
                    onItemClick.invoke(item)
                }
            }

            is NativeAdItem -> {
                val adItem = item as? NativeAdItem
                val dh = holder as? ThemePackNativeAdViewHolder
                dh?.bind(adItem?.ad)
                // No ad loaded for this slot yet: ask for one
                if (adItem?.ad == null) {
                    onAdListener?.onAdAbsent(position)
                }
            }

            is LoadingViewItem -> {
                // A holder of another type skips the bind.
                val loadingViewHolder = holder as? FontLoadingViewHolder ?: return
                loadingViewHolder.bind(item.hasShow)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        layout: Int
    ): RecyclerView.ViewHolder {
        return when (layout) {
            R.layout.theme_list_item -> ThemePackItemViewHolder.create(parent)
            R.layout.loading_font_item -> FontLoadingViewHolder.create(parent)
            R.layout.item_theme_pack_guide -> ThemePackGuideViewHolder.create(parent)
            R.layout.item_theme_pack_ad -> ThemePackNativeAdViewHolder.create(parent)
            else -> SpaceViewHolder.create(parent)
        }
    }

    /**
     * The flag is set on the stored item, so a repeat call returns early and sends no extra
     * change.
     */
    fun showItemLoading() {
        val item = items.lastOrNull() as? LoadingViewItem ?: return
        if (item.hasShow) return
        item.hasShow = true
        notifyItemChanged(items.lastIndex)
    }

    /**
     * Out-of-range positions are ignored. Any row in range is replaced, not only an ad slot.
     */
    fun updateFeedAd(position: Int, embeddedAd: AdView2) {
        if (position < 0 || position > items.lastIndex) return
        items[position] = NativeAdItem(embeddedAd)
        notifyItemChanged(position)
    }
}
