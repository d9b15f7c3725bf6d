/*
 * Renders a mixed list of loading, resource, ad, highlight guide, icon and ins group rows, and
 * uses each row's layout id as its view type. getItemViewType maps the item's class to a layout,
 * onCreateViewHolder maps that layout back to a holder, and onBindViewHolder binds only when the
 * item and holder types agree. Items of any other class show as an empty space row. Listeners for
 * the group rows are passed in when holders are created, so they must be set before the list is
 * shown.
 */
package com.bralerix.zallerio.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.core.log.ConsumableEvent
import com.bralerix.app.common.FontLoadingViewHolder
import com.bralerix.app.common.SpaceViewHolder
import com.bralerix.app.data.model.common.LoadingItem
import com.bralerix.zallerio.model.ZalleRioResourceItem
import com.bralerix.zallerio.model.ins.HighlightGuideGroup
import com.bralerix.zallerio.model.ins.IconGroup
import com.bralerix.zallerio.model.ins.InsGroup
import com.bralerix.zallerio.ui.adapter.holder.ZalleRioAdViewHolder
import com.bralerix.zallerio.ui.adapter.holder.ZalleRioViewHolder
import com.bralerix.zallerio.ui.adapter.holder.HighlightGuideGroupHolder
import com.bralerix.zallerio.ui.adapter.holder.IconGroupHolder
import com.bralerix.zallerio.ui.adapter.holder.InsGroupHolder
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import app.ad.model.AdView2

class ZalleRioListAdapter(
    context: Context,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<Any>()
    private val inflater = LayoutInflater.from(context)
    private val _itemClickEvent = MutableLiveData<ConsumableEvent<ZalleRioResourceItem>>()
    val itemClickEvent: LiveData<ConsumableEvent<ZalleRioResourceItem>> = _itemClickEvent
    var iconGroupListener: ActionCallback? = null
    var highlightGuideListener: HighlightGuideListener? = null
    var insGroupItemClick: ((InsGroup) -> Unit)? = null
    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Classes not listed fall to space_item, which onCreateViewHolder also reaches through its
        // else branch.
        return when (items[position]) {
            is LoadingItem -> R.layout.loading_font_item
            is ZalleRioResourceItem -> {
                R.layout.cool_font_list_item
            }
            is AdView2 -> {
                R.layout.cool_font_list_ad_item
            }

            is HighlightGuideGroup -> {
                R.layout.item_highlight_guide_group
            }

            is IconGroup -> {
                R.layout.item_icon_group
            }
            is InsGroup -> {
                R.layout.item_ins_guide_group
            }
            else -> {
                R.layout.space_item
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // isLast depends on the list size, so the full redraw in submitList is what keeps it
        // correct for the row that used to be last.
        val isLast = position == itemCount - 1
        // Each branch needs both the item type and the holder type to match; loading and space
        // rows match no branch and are left unbound.
        if (item is ZalleRioResourceItem && holder is ZalleRioViewHolder) {
            holder.bind(item, isLast)
            // Resource taps go through updateItemClickEvent, which code outside the adapter can
            // also call to post the same event.
            holder.itemView.setOnClickListener {
                updateItemClickEvent(item)
            }
        } else if (item is HighlightGuideGroup && holder is HighlightGuideGroupHolder) {
            holder.bind(item)
        } else if (item is IconGroup && holder is IconGroupHolder) {
            holder.bind(item)
        } else if (item is InsGroup && holder is InsGroupHolder) {
            holder.bind(item)
        } else if (item is AdView2 && holder is ZalleRioAdViewHolder) {
            holder.bind(item)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.cool_font_list_item -> {
                ZalleRioViewHolder.create(inflater, parent)
            }

            R.layout.cool_font_list_ad_item -> {
                ZalleRioAdViewHolder.create(inflater, parent)
            }

            R.layout.loading_font_item -> {
                FontLoadingViewHolder.create(inflater, parent)
            }

            // Each listener is read only once, here; setting it later affects only holders created
            // after that.
            R.layout.item_highlight_guide_group -> {
                HighlightGuideGroupHolder.create(inflater, parent, highlightGuideListener)
            }

            R.layout.item_ins_guide_group -> {
                InsGroupHolder.create(inflater, parent, insGroupItemClick)
            }

            R.layout.item_icon_group -> {
                IconGroupHolder.create(inflater, parent, iconGroupListener)
            }

            else -> {
                SpaceViewHolder.create(inflater, parent)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun submitList(list: List<Any>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Sets the LiveData value directly, so this must be called on the main thread.
     */
    fun updateItemClickEvent(item: ZalleRioResourceItem) {
        _itemClickEvent.value = ConsumableEvent(item)
    }
}
