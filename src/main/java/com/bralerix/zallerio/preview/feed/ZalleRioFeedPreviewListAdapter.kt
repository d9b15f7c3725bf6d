/*
 * Drives a feed RecyclerView and picks, per item, between a wide cool-fonts cell and a default
 * preview cell. Layout resource ids serve as view types, so onCreateViewHolder compares against
 * the same ids that getItemViewType returns. getSpanCount reports the same spanCount that decides
 * the view type.
 */
package com.bralerix.zallerio.preview.feed

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bralerix.app.data.model.common.Item

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

import zallerio.ZalleRioItemClickListener
import zallerio.ZalleRioLetter

@SuppressLint("NotifyDataSetChanged")
class ZalleRioFeedPreviewListAdapter(context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    var onItemClickListener: ZalleRioItemClickListener? = null

    private val items = mutableListOf<Item>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than this layout id gets the default preview holder.
        if (viewType == R.layout.item_cool_font_content_feed_coolfonts) {
            return ZalleRioFeedCoolFontsViewHolder.create(inflater, parent, onItemClickListener)
        }

        // default preview layout
        return ZalleRioFeedPreviewViewHolder.create(inflater, parent, onItemClickListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items.getOrNull(position)
        when (holder) {
            is ZalleRioFeedPreviewViewHolder -> holder.bind(item as? ZalleRioLetter)
            is ZalleRioFeedCoolFontsViewHolder -> holder.bind(item as? ZalleRioLetter)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items.getOrNull(position)
        // For example, a letter with spanCount 2 uses the cool-fonts layout. A spanCount of 1 or
        // 0, a non-letter, or an out-of-range position uses the preview layout.
        if (item is ZalleRioLetter && item.spanCount > 1) {
            return R.layout.item_cool_font_content_feed_coolfonts
        }

        return R.layout.item_cool_font_content_feed_preview
    }

    /**
     * Non-letters and out-of-range positions count as span 1. A letter returns its spanCount
     * unchanged, even when it is 0 or negative.
     */
    fun getSpanCount(position: Int):Int {
        val item = items.getOrNull(position)
        return if (item is ZalleRioLetter) {
            item.spanCount
        } else {
            1
        }
    }

    fun setPreviews(list: List<Item>) {
        // The adapter copies the entries into its own list, so later changes to the caller's list
        // show only after another call.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }
}
