/*
 * Backs a RecyclerView with a flat list of wrapped mix rows. Each row carries a view type, layout
 * and section key, which pick the holder that is created and how it is bound. submitList replaces
 * all rows and appendItems adds a page; both end the list with one loading footer (view type 1),
 * and appendItems first strips the old footer and may fold the first new group into the last shown
 * group of the same section. Native ad rows (view type 2) follow the isShowFeedAd flag, which is
 * copied into ad items as they are built or added and pushed to existing rows by showOrHideFeedAd.
 */
package com.bralerix.mix.list

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ad.model.AdView2
import com.bralerix.app.common.FontLoadingViewHolder
import com.bralerix.app.common.SpaceViewHolder
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.LoadingViewItem
import com.bralerix.app.data.model.common.NativeAdItem
import com.bralerix.app.data.model.highlight.HighlightItem
import com.bralerix.app.data.model.keyboard.KeyboardListItem
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.ui.limit.LimitManager
import com.bralerix.zallerio.model.ZalleRioResourceItem
import com.bralerix.mix.data.MixResourceWrapperItem
import com.bralerix.mix.list.vh.MixAdViewHolder
import com.bralerix.mix.list.vh.MixZalleRioViewHolder
import com.bralerix.mix.list.vh.MixHighlightGroupViewHolder
import com.bralerix.mix.list.vh.MixHighlightViewHolder
import com.bralerix.mix.list.vh.MixIconGroupViewHolder
import com.bralerix.mix.list.vh.MixIconViewHolder
import com.bralerix.mix.list.vh.MixKeyboardGroupViewHolder
import com.bralerix.mix.list.vh.MixKeyboardViewHolder
import com.bralerix.mix.list.vh.MixMotWallpaperGroupViewHolder
import com.bralerix.mix.list.vh.MixThemePackViewHolder
import com.bralerix.mix.list.vh.MixWallpaperViewHolder
import com.bralerix.mix.list.vh.TryoutMixIconGroupViewHolder
import com.bralerix.mix.list.vh.TryoutMixThemePackGroupViewHolder
import com.bralerix.mix.list.vh.TryoutMixWidgetGroupViewHolder
import extension.styleForPosition
import extension.withItemClick
import mixitem.HighlightGroup
import mixgroup.IconGroup2
import mixitem.KeyboardGroupItem
import motwallpaper.MotWallpaperGroup
import mixgroup.ThemePackGroup
import mixgroup.ThemePackListGroup

class MixResourceListAdapter(
    private val onMixClickListener: OnMixClickListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Every change to this list is paired with a notify call sized against it, so the
     * RecyclerView's positions stay in step with these rows.
     */
    private val items = ArrayList<MixResourceWrapperItem>()
    /**
     * The footer starts with hasShow false, so it stays hidden until showItemLoading turns it on.
     */
    private fun buildLoadingViewItem(): MixResourceWrapperItem {
        return MixResourceWrapperItem(1, item = LoadingViewItem(false))
    }

    /**
     * The ad may be null, as from hideAllAds. hasShow takes the flag's value at build time, so
     * rows built later follow the latest showOrHideFeedAd call.
     */
    private fun buildNativeAdViewItem(d: AdView2?): MixResourceWrapperItem {
        return MixResourceWrapperItem(
            2,
            item = NativeAdItem(d).also { it.hasShow = isShowFeedAd },
        )
    }

    private var isShowFeedAd = true
    /**
     * Applied to incoming rows before they are stored, so a page that arrives after the flag
     * changed matches the rows already shown.
     */
    private fun updateFeedAdVisible(list: List<MixResourceWrapperItem>) {
        list.forEach {
            if (it.item is NativeAdItem) {
                it.item.hasShow = isShowFeedAd
            }
        }
    }

    fun appendItems(list: List<MixResourceWrapperItem>) {
        //去掉原有的loading
        val hasLoading = items.removeAll { it.item is LoadingViewItem }
        if (hasLoading) {
            // After removal the old footer's index equals the new size: 10 rows with the footer at
            // 9 leave 9 rows, and index 9 is reported removed.
            notifyItemRangeRemoved(items.size, 1)
        }
        val startPos = items.size
        // On an empty page the footer has already been removed and none is added back, so
        // showItemLoading finds nothing to show until the next submit or append.
        if (list.isEmpty()) return
        val addList = list.toMutableList()
        val addFirst = addList.first()
        val lastItemInList = items.last()
        // the first new group of the same section is merged into the last shown group
        if (addFirst.sectionKey.isNotEmpty() && addFirst.viewType == lastItemInList.viewType &&
            addFirst.layout == lastItemInList.layout && addFirst.sectionKey == lastItemInList.sectionKey
        ) {
            // Only these group view types are merged; rows of any other type are appended as new
            // rows.
            if (lastItemInList.viewType == 16 ||
                lastItemInList.viewType == 22 ||
                lastItemInList.viewType == 19 ||
                lastItemInList.viewType == 20
            ) {
                // Children are moved only when both rows hold the same group class. The incoming
                // group row is dropped below either way.
                if (lastItemInList.item is ThemePackGroup && addFirst.item is ThemePackGroup) {
                    lastItemInList.item.items.addAll(addFirst.item.items)
                }
                if (lastItemInList.item is IconGroup2 && addFirst.item is IconGroup2) {
                    lastItemInList.item.items.addAll(addFirst.item.items)
                }
                if (lastItemInList.item is KeyboardGroupItem && addFirst.item is KeyboardGroupItem) {
                    lastItemInList.item.items.addAll(addFirst.item.items)
                }
                addList.removeFirst()
                // Rebinds the grown group in place instead of inserting a row for the merged
                // group.
                notifyItemChanged(items.lastIndex)
            }
        }
        updateFeedAdVisible(addList)
        items.addAll(addList)
        items.add(buildLoadingViewItem())
        // Counts the new rows plus the footer. With 9 rows left after footer removal and a page of
        // 3 whose first group merged, 2 rows and the footer are inserted at positions 9 to 11.
        notifyItemRangeInserted(startPos, addList.size + 1)
    }

    /**
     * Returns a new list, so later changes to the adapter's list do not change it, though the
     * wrapper objects are the ones the adapter holds.
     */
    fun getData(): List<MixResourceWrapperItem> {
        return items.toList()
    }

    fun getItem(i: Int): MixResourceWrapperItem? {
        return items.getOrNull(i)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * An out-of-range position gives 0, which onCreateViewHolder maps to SpaceViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items.getOrNull(position)
        return item?.viewType ?: 0
    }

    /**
     * Matches on the wrapper's section key and returns the child list of the first matching group,
     * or null when no group matches.
     */
    fun getKeyboardGroupBySelectionKey(key: String): List<KeyboardListItem>? {
        val item = items.firstOrNull {
            it.sectionKey == key && it.item is KeyboardGroupItem
        }
        return (item?.item as? KeyboardGroupItem)?.items
    }

    /**
     * Matches on each KeyboardListItem's own section key, not the wrapper's, and returns an empty
     * list when nothing matches.
     */
    fun getKeyboardList(key: String): List<KeyboardListItem> {
        return items.filter {
            it.item is KeyboardListItem && it.item.sectionKey == key
        }.map {
            it.item as KeyboardListItem
        }
    }

    //清空所有ad
    fun hideAllAds() {
        val notifyList = mutableListOf<Int>()
        items.forEachIndexed { index, item ->
            if (item.item is NativeAdItem) {
                // The whole wrapper is replaced by one with no ad; when it is rebound, the null ad
                // makes the holder branch call onMoreClick for that position.
                items[index] = buildNativeAdViewItem(null)
                notifyList.add(index)
            }
        }
        // Notifications run after the loop, once every replacement is in place.
        notifyList.forEach {
            notifyItemChanged(it)
        }
    }

    /**
     * Each branch needs both the holder class and the item class to match; a mismatch leaves the
     * holder unbound. element cannot be null in any branch, because item was non-null.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val element = items.getOrNull(position)
        val item: Any? = element?.item
        if (holder is MixZalleRioViewHolder && item is ZalleRioResourceItem) {
            // The second argument is true only for the final row of the list.
            holder.bind(item, position == getItemCount() - 1)
        } else if (holder is MixThemePackViewHolder && item is ThemePackItem) {
            holder.bind(item)
        } else if (holder is TryoutMixThemePackGroupViewHolder && item is ThemePackGroup) {
            holder.bind(item, element!!.layout, element.viewType)
        } else if (holder is MixIconViewHolder && item is ThemePackItem) {
            holder.bind(item)
        } else if (holder is MixIconGroupViewHolder && item is IconGroup2) {
            holder.bind(item, element!!.layout, element.viewType)
        } else if (holder is TryoutMixIconGroupViewHolder && item is IconGroup2) {
            holder.bind(item, element!!.layout, element.viewType)
        } else if (holder is MixWallpaperViewHolder) {
            if (item is Item) {
                holder.bind(item)
            }
        } else if (holder is MixHighlightViewHolder && item is HighlightItem) {
            holder.bind(item, styleForPosition(position), element!!.layout, element.viewType)
        } else if (holder is MixHighlightGroupViewHolder && item is HighlightGroup) {
            holder.bind(item, element!!.layout, element.viewType)
        } else if (holder is MixKeyboardViewHolder && item is KeyboardListItem) {
            holder.bind(item)
        } else if (holder is MixKeyboardGroupViewHolder && item is KeyboardGroupItem) {
            holder.bind(item, element!!.layout, element.viewType)
        } else if (holder is MixMotWallpaperGroupViewHolder && item is MotWallpaperGroup) {
            holder.bind(item, element!!.layout, element.viewType)
        } else if (holder is MixAdViewHolder && item is NativeAdItem) {
            holder.bind(item)
            // A row with no ad reports its position through onMoreClick on every bind.
            if (item.ad == null) {
                onMixClickListener.onMoreClick(position)
            }
        } else if (holder is FontLoadingViewHolder && item is LoadingViewItem) {
            holder.bind(item.hasShow)
        } else if (holder is TryoutMixWidgetGroupViewHolder && item is ThemePackListGroup) {
            holder.bind(item, element!!.layout, element.viewType)
        }
    }

    /**
     * Types with no case, including the 0 from getItemViewType, get a SpaceViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                FontLoadingViewHolder.create(parent)
            }
            2 -> {
                MixAdViewHolder.create(parent)
            }
            3 -> {
                MixZalleRioViewHolder.create(parent).withItemClick { onMixClickListener.onItemClick(it) }
            }
            4 -> {
                MixThemePackViewHolder.create(parent).withItemClick { onMixClickListener.onItemClick(it) }
            }
            5 -> {
                MixIconViewHolder.create(parent).withItemClick { onMixClickListener.onItemClick(it) }
            }
            8 -> {
                MixKeyboardViewHolder.create(parent).withItemClick { onMixClickListener.onItemClick(it) }
            }
            6,
            21,
            23,
            24,
            -> {
                MixWallpaperViewHolder.create(parent).withItemClick { onMixClickListener.onItemClick(it) }
            }
            7 -> {
                MixHighlightViewHolder.create(parent, onMixClickListener)
            }
            19 -> {
                TryoutMixThemePackGroupViewHolder.create(parent, onMixClickListener)
            }
            16 -> {
                MixIconGroupViewHolder.create(parent, onMixClickListener)
            }
            22 -> {
                MixKeyboardGroupViewHolder.create(parent, onMixClickListener)
            }
            9 -> {
                MixHighlightGroupViewHolder.create(parent, onMixClickListener)
            }
            17 -> {
                MixMotWallpaperGroupViewHolder.create(parent, onMixClickListener)
            }
            18 -> {
                TryoutMixWidgetGroupViewHolder.create(parent, onMixClickListener)
            }
            20 -> {
                TryoutMixIconGroupViewHolder.create(parent, onMixClickListener)
            }
            else -> {
                SpaceViewHolder.create(parent)
            }
        }
    }

    /**
     * Does nothing unless the last row is the footer and it is still hidden, so repeated calls
     * refresh it at most once.
     */
    fun showItemLoading() {
        val loadingItem = items.lastOrNull()?.item as? LoadingViewItem ?: return
        if (loadingItem.hasShow) return
        loadingItem.hasShow = true
        notifyItemChanged(items.lastIndex)
    }

    /**
     * The flag is stored before the empty check, so rows added later follow it even when nothing
     * is shown yet.
     */
    fun showOrHideFeedAd(isShowFeedAd: Boolean) {
        this.isShowFeedAd = isShowFeedAd
        if (items.isEmpty()) return
        val notifyList = mutableListOf<Int>()
        items.forEachIndexed { index, item ->
            if (item.item is NativeAdItem) {
                item.item.hasShow = isShowFeedAd
                notifyList.add(index)
            }
        }
        notifyList.forEach {
            notifyItemChanged(it)
        }
    }

    /**
     * An empty list is ignored and the old rows stay. Otherwise, for 5 old rows and a list of 3,
     * positions 0 to 4 are reported removed and then 4 rows, the footer included, are inserted at
     * 0.
     */
    fun submitList(list: List<MixResourceWrapperItem>) {
        if (list.isEmpty()) return
        updateFeedAdVisible(list)
        val oldSize = items.size
        items.clear()
        notifyItemRangeRemoved(0, oldSize)
        items.addAll(list)
        items.add(buildLoadingViewItem())
        notifyItemRangeInserted(0, itemCount)
    }

    fun updateZalleRio() {
        val notifyList = mutableListOf<Int>()
        // Each font's isAdded is compared with its presence in this collection, and only rows
        // whose value changed are refreshed.
        val addedFonts = LimitManager.getAddedFonts()
        items.forEachIndexed { index, item ->
            if (item.item is ZalleRioResourceItem) {
                val zalleRioResouce = item.item.resource
                val isAdded = addedFonts.contains(zalleRioResouce)
                if (zalleRioResouce.isAdded != isAdded) {
                    zalleRioResouce.isAdded = isAdded
                    notifyList.add(index)
                }
            }
        }
        notifyList.forEach {
            notifyItemChanged(it)
        }
    }

    // 刷新信息流广告
    fun updateFeedAd(index: Int, embeddedAd: AdView2) {
        // Out-of-range indexes are ignored and leave the list unchanged.
        if (index < 0 || index > items.lastIndex) {
            return
        }
        // Whatever row sat at the index is replaced by an ad row of view type 2, whose hasShow
        // follows the current flag.
        items[index] = buildNativeAdViewItem(embeddedAd)
        notifyItemChanged(index)
    }
}
