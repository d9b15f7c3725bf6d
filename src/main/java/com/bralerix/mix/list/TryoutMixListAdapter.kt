/*
 * Shows mix resource groups in a RecyclerView. Each row's view holder is chosen from its wrapper's
 * viewType and bound with the wrapper's item, layout and viewType. submitList replaces the whole
 * content at once. updateZalleRio checks the added state of each font row against LimitManager and
 * redraws only the rows that changed. The click listener is passed to each group holder that gets
 * created.
 */
package com.bralerix.mix.list

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.widget.support.DeviceInfo
import com.bralerix.app.common.SpaceViewHolder
import com.bralerix.app.ui.limit.LimitManager
import com.bralerix.zallerio.model.ZalleRioResourceItem
import com.bralerix.mix.data.MixResourceWrapperItem
import com.bralerix.mix.list.vh.TryoutMixIconGroupViewHolder
import com.bralerix.mix.list.vh.TryoutMixThemePackGroupViewHolder
import com.bralerix.mix.list.vh.TryoutMixWidgetGroupViewHolder
import mixgroup.IconGroup2
import mixgroup.ThemePackGroup
import mixgroup.ThemePackListGroup

class TryoutMixListAdapter(
    private val onMixClickListener: OnMixClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<MixResourceWrapperItem>()

    /**
     * Returns a copy, so callers cannot change the adapter's rows through it.
     */
    val data: List<MixResourceWrapperItem>
        get() = items.toList()

    fun getItem(position: Int): MixResourceWrapperItem? = items.getOrNull(position)

    override fun getItemCount(): Int = items.size

    /**
     * Out-of-range positions report 0, which onCreateViewHolder turns into a SpaceViewHolder.
     */
    override fun getItemViewType(position: Int): Int = items.getOrNull(position)?.viewType ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            18 -> {
                TryoutMixWidgetGroupViewHolder.create(parent, onMixClickListener)
            }
            19 -> {
                // Theme pack groups get a 10 dp margin, converted to pixels for the device.
                val margin = DeviceInfo.dpToPx(10)
                TryoutMixThemePackGroupViewHolder.create(parent, onMixClickListener, margin)
            }
            20 -> {
                TryoutMixIconGroupViewHolder.create(parent, onMixClickListener)
            }
            else -> {
                // Any viewType other than 18, 19 or 20 gets an empty SpaceViewHolder.
                SpaceViewHolder.create(parent)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val wrapperItem = items.getOrNull(position)
        val data = wrapperItem?.item
        // A row is bound only when the holder type and item type agree, so a SpaceViewHolder or a
        // mismatched pair stays unbound.
        when {
            holder is TryoutMixIconGroupViewHolder && data is IconGroup2 -> {
                holder.bind(data, wrapperItem.layout, wrapperItem.viewType)
            }
            holder is TryoutMixWidgetGroupViewHolder && data is ThemePackListGroup -> {
                holder.bind(data, wrapperItem.layout, wrapperItem.viewType)
            }
            holder is TryoutMixThemePackGroupViewHolder && data is ThemePackGroup -> {
                holder.bind(data, wrapperItem.layout, wrapperItem.viewType)
            }
        }
    }

    fun submitList(list: List<MixResourceWrapperItem>) {
        // An empty list is ignored, so this method cannot clear the adapter.
        if (list.isEmpty()) {
            return
        }
        // The size is read before clear, because the removal notice needs the old count.
        val oldSize = items.size
        items.clear()
        notifyItemRangeRemoved(0, oldSize)
        items.addAll(list)
        // The old rows are announced as removed and the whole new list as inserted at position 0.
        notifyItemRangeInserted(0, itemCount)
    }

    fun updateZalleRio() {
        val changedIndex = mutableListOf<Int>()
        // 获取最新的 cool font
        val newItems = LimitManager.getCoolFonts()
        // 计算新的状态
        items.forEachIndexed { index, item ->
            if (item.item is ZalleRioResourceItem) {
                val fontItem = item.item as ZalleRioResourceItem
                val font = fontItem.resource
                // contains compares the fonts with equals, and the flag is written into the
                // existing item, so no new list is built.
                val isAdded = newItems.contains(font)
                if (font.isAdded != isAdded) {
                    font.isAdded = isAdded
                    changedIndex.add(index)
                }
            }
        }
        // 刷新变化部分
        changedIndex.forEach {
            // Only rows whose flag flipped are rebound; for example, one font newly added at index
            // 4 gives a single notifyItemChanged(4).
            notifyItemChanged(it)
        }
    }

}
