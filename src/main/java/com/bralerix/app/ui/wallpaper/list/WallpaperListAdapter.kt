/*
 * Feeds a RecyclerView a mixed list of wallpapers, story templates, a gallery-pick tile, native ad
 * slots and a loading footer at the end. submitList replaces the contents and appendItems adds a
 * page; both end the list with a LoadingViewItem, which showItemLoading later marks as shown.
 * getItemViewType maps each item class to a view type, onCreateViewHolder builds the matching
 * holder, and onBindViewHolder binds it and wires clicks to onItemClick. Ad slots are filled by
 * updateFeedAd and emptied by hideAllAds, and binding an empty slot reports its position to
 * onAdListener.
 */
package com.bralerix.app.ui.wallpaper.list

import adlistener.AdPositionListener
import app.ad.model.AdView2
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.common.FontLoadingViewHolder
import com.bralerix.app.common.SpaceViewHolder
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.LoadingViewItem
import com.bralerix.app.data.model.common.NativeAdItem
import com.bralerix.app.data.model.ins.story.InsStoryTemplate
import com.bralerix.app.main.theme.ThemePackNativeAdViewHolder
import com.bralerix.app.ui.ins.story.list.InsStoryListAdapter
import com.bralerix.app.ui.ins.story.list.StoryPlaceholder
import com.bralerix.app.ui.wallpaper.module.Wallpaper
import com.synovik.inputmethod.databinding.ItemInsStoryGalleryPickBinding

class WallpaperListAdapter(private val onItemClick: (Item) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val OTHER_VIEW_TYPE = 0
        const val LOADING_VIEW_TYPE = 1
        const val NATIVE_AD_VIEW_TYPE = 2
        const val NORMAL_WALLPAPER_VIEW_TYPE = 3
        const val PUZZLE_WALLPAPER_VIEW_TYPE = 4
        const val GALLERY_PICK_VIEW_TYPE = 5
    }

    /**
     * Backing list for every method; its indices are the adapter positions given to RecyclerView
     * notifications.
     */
    private val items = ArrayList<Item>()

    var onAdListener: AdPositionListener? = null

    fun appendItems(list: List<Item>) {
        // 移除LoadingItem
        if (items.removeAll { it is LoadingViewItem }) {
            // The footer is always the last entry, so after removing it items.size equals its old
            // index. For example, 20 items plus the footer become 20 items, and position 20 is
            // notified.
            notifyItemRangeRemoved(items.size, 1)
        }
        val oldSize = items.size
        // An empty page adds no new footer, so showItemLoading then finds nothing to update.
        if (list.isNotEmpty()) {
            items.addAll(list)
            items.add(LoadingViewItem(false))
            // the trailing loading item is inserted as well
            notifyItemRangeInserted(oldSize, list.size + 1)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // An out-of-range position yields null, which maps to OTHER_VIEW_TYPE and a
        // SpaceViewHolder.
        val item = items.getOrNull(position)
        return when (item) {
            is LoadingViewItem -> LOADING_VIEW_TYPE
            is Wallpaper -> NORMAL_WALLPAPER_VIEW_TYPE
            is InsStoryTemplate -> PUZZLE_WALLPAPER_VIEW_TYPE
            is StoryPlaceholder -> GALLERY_PICK_VIEW_TYPE
            is NativeAdItem -> NATIVE_AD_VIEW_TYPE
            else -> OTHER_VIEW_TYPE
        }
    }

    /**
     * 隐藏所有广告
     */
    fun hideAllAds() {
        val changedAdsIndex = ArrayList<Int>()
        items.forEachIndexed { index, item ->
            when (item) {
                is NativeAdItem -> {
                    // An ad item with no ad makes onBindViewHolder call onAdAbsent for that
                    // position again on rebind.
                    items[index] = NativeAdItem(null)
                    changedAdsIndex.add(index)
                }
            }
        }
        changedAdsIndex.forEach { notifyItemChanged(it) }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items.getOrNull(position)
        when (item) {
            is Wallpaper -> {
                if (holder is WallpaperItemViewHolder) {
                    holder.bind(item)
                }
                // The click listener is set on every bind, even if the holder is another type, so
                // a click hands back the item from the latest bind.
                holder.itemView.setOnClickListener { onItemClick.invoke(item) }
            }
            is InsStoryTemplate -> {
                if (holder is WallpaperItemViewHolder) {
                    holder.bind(item)
                }
                holder.itemView.setOnClickListener { onItemClick.invoke(item) }
            }
            is StoryPlaceholder -> {
                holder.itemView.setOnClickListener { onItemClick.invoke(item) }
            }
            is NativeAdItem -> {
                if (holder is ThemePackNativeAdViewHolder) {
                    holder.bind(item.ad)
                }
                // This runs on every bind of an empty slot, so scrolling back to it reports the
                // same position again.
                if (item.ad == null) {
                    onAdListener?.onAdAbsent(position)
                }
            }
            is LoadingViewItem -> {
                if (holder is FontLoadingViewHolder) {
                    holder.bind(item.hasShow)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            NATIVE_AD_VIEW_TYPE -> {
                return ThemePackNativeAdViewHolder.create(parent)
            }
            LOADING_VIEW_TYPE -> FontLoadingViewHolder.create(parent)
            NORMAL_WALLPAPER_VIEW_TYPE -> {
                return WallpaperItemViewHolder.create(parent)
            }
            PUZZLE_WALLPAPER_VIEW_TYPE -> {
                // Story-template and gallery-pick holders are marked non-recyclable, so
                // RecyclerView does not reuse them from its pool.
                WallpaperItemViewHolder.create(parent).apply { setIsRecyclable(false) }
            }
            GALLERY_PICK_VIEW_TYPE -> {
                ItemInsStoryGalleryPickBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ).let {
                    InsStoryListAdapter.GalleryPickViewHolder(it).apply { setIsRecyclable(false) }
                }
            }
            else -> {
                return SpaceViewHolder.create(parent)
            }
        }
    }

    fun showItemLoading() {
        // This acts only when the last entry is a footer that is not yet shown. Because apply is
        // inline, each return exits showItemLoading itself.
        items.lastOrNull().apply {
            val loadingItem = if (this is LoadingViewItem) {
                this
            } else {
                return
            }
            if (loadingItem.hasShow) {
                return
            }
            loadingItem.hasShow = true
            notifyItemChanged(items.lastIndex)
        }
    }

    fun submitList(list: List<Item>) {
        // An empty list is ignored and the current items are kept. Otherwise, for example, 30 old
        // rows are removed and 12 new items plus a footer are inserted as 13 rows.
        if (list.isNotEmpty()) {
            val oldSize = items.size
            items.clear()
            notifyItemRangeRemoved(0, oldSize)
            items.addAll(list)
            items.add(LoadingViewItem(false))
            notifyItemRangeInserted(0, itemCount)
        }
    }

    /**
     * 更新指定位置广告
     */
    fun updateFeedAd(index: Int, embeddedAd: AdView2) {
        // Indices outside the list are ignored. A valid index is overwritten with an ad slot,
        // whatever it held before.
        if (index !in items.indices) {
            return
        }
        items[index] = NativeAdItem(embeddedAd)
        notifyItemChanged(index)
    }
}
