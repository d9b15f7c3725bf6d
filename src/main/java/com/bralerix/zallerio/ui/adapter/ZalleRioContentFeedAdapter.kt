package com.bralerix.zallerio.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.bralerix.app.ui.limit.LimitManager
import com.bralerix.app.view.banner.adapter.BannerAdapter
import com.bralerix.zallerio.model.ZalleRioFeedItem
import com.synovik.inputmethod.databinding.ItemZalleRioContentFeedBinding
import app.britenix.data.PageRepository
import app.widget.support.DeviceInfo
import letter.CoolFontItemClickListener
import mix.OnMixClickListener
import status.CoolFontStatus

/**
 * Every page holder shares one talletor row count and height, and the holder bound at position 0 is
 * kept in firstViewHolder.
 */
class ZalleRioContentFeedAdapter(val context: Context) : BannerAdapter<Any, RecyclerView.ViewHolder>() {

    var itemClickListener: CoolFontItemClickListener? = null
    var quoteItemClickListener: OnMixClickListener? = null
    var firstViewHolder: ZalleRioContentFeedViewHolder? = null
    private val inflater = LayoutInflater.from(context)
    /**
     * Zero means not set yet. talletorMaxCount then falls back to the screen height less the status
     * bar height and the navigation bar height.
     */
    var rootHeight = 0

    override fun enableItemClick(data: Any): Boolean {
        return false
    }

    // Number of talletor rows that fit into the remaining height
    private val talletorMaxCount: Int
        get() {
            // The letter grid spans the screen's width (it was read against the height, which
            // left no room for any row): six square cells across, five rows of them.
            val screenWidth = DeviceInfo.getScreenWidth()
            val contentHeight =
                screenWidth - DeviceInfo.toPixels(96)
            // The content width is split into six cells and the art block takes five rows of them
            // plus toPixels(48). For example, a contentHeight of 792 gives a row of 132 and an art
            // block of toPixels(48) + 660.
            val row = contentHeight / 6
            val contentPageArtHeight =
                DeviceInfo.toPixels(48) + row * 5
            if (rootHeight == 0) {
                rootHeight = context.resources.displayMetrics.heightPixels -
                    PageRepository.statusBarHeight - ImmersionBar.getNavigationBarHeight(
                        context
                    )
            }
            // The height left after the art block and a fixed toPixels(308) is divided into
            // toPixels(40) rows. Integer division truncates, and the result can be zero or
            // negative when rootHeight is small.
            var talletorCount = (rootHeight - contentPageArtHeight -
                    DeviceInfo.toPixels(308)) / DeviceInfo
                .toPixels(40)
            // Only the first item's talletor list is consulted, so every page gets the same count.
            if (itemCount > 0) {
                val data = getItem(0)
                if (data is ZalleRioFeedItem && data.talletorList.isNotEmpty()) {
                    talletorCount = minOf(talletorCount, data.talletorList.size)
                }
            }
            return talletorCount
        }

    /**
     * Computed once, when the first holder is created. Changing rootHeight or the data afterwards
     * has no effect, so rootHeight must be set before then. Three rows give a height of
     * toPixels(126).
     */
    private val talletorParam: Pair<Int, Int> by lazy {
        val maxCount = talletorMaxCount
        val itemsHeight = DeviceInfo.toPixels(maxCount * 40 + 6)
        Pair(maxCount, itemsHeight)
    }

    /**
     * Tries the given position first. If that item has a different resource, it searches the list
     * for the first match. If nothing matches, or the item isn't a ZalleRioFeedItem, no row is
     * refreshed.
     */
    fun notifyItemStatus(item: Any, position: Int) {
        if (item is ZalleRioFeedItem) {
            val list = data
            val dataItem = list.getOrNull(position)
            if (dataItem is ZalleRioFeedItem && dataItem.resource == item.resource) {
                notifyItemChanged(position)
                return
            } else {
                var findIndex = -1
                for (i in list.indices) {
                    val innerDataItem = list[i]
                    if (innerDataItem is ZalleRioFeedItem && innerDataItem.resource == item.resource) {
                        findIndex = i
                        break
                    }
                }

                if (findIndex >= 0) {
                    notifyItemChanged(findIndex)
                }
            }
        }
    }

    /**
     * Only items in ADD state that are VIP and that LimitManager says to lock become LOCKED. Every
     * other status is left as it is.
     */
    fun notifyLimitStatus(isLimitFree: Boolean) {
        if (isLimitFree) {
            notifyVipStatus()
        } else {
            val list = data
            for (item in list) {
                if (item is ZalleRioFeedItem
                    && item.status == CoolFontStatus.ADD
                    && item.resource.isVip()
                    && LimitManager.shouldLock(item.resource)
                ) {
                    item.status = CoolFontStatus.LOCKED
                }
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Unlocks every LOCKED item, VIP or not. Items are changed in place and then all rows are
     * redrawn.
     */
    fun notifyVipStatus() {
        val list = data
        for (item in list) {
            if (item is ZalleRioFeedItem && item.status == CoolFontStatus.LOCKED) {
                item.status = CoolFontStatus.ADD
            }
        }
        notifyDataSetChanged()
    }

    override fun onBindHolder(holder: RecyclerView.ViewHolder, data: Any, position: Int, viewType: Int) {
        if (holder is ZalleRioContentFeedViewHolder && data is ZalleRioFeedItem) {
            // Each rebind at position 0 replaces the stored holder.
            if (position == 0) {
                firstViewHolder = holder
            }
            holder.bind(data, position)
        }
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ZalleRioContentFeedViewHolder {
        val binding = ItemZalleRioContentFeedBinding.inflate(inflater, parent, false)
        return ZalleRioContentFeedViewHolder(
            binding,
            talletorParam,
            itemClickListener,
            quoteItemClickListener
        )
    }
}
