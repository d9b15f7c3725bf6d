/*
 * Keeps its own copy of the swatches and of the picked index. setData replaces both and redraws
 * every row, while a tap moves the pick by redrawing only the old and the new row, then passes the
 * tapped item to the one listener. Rows are plain ImageViews built in code, so no layout file is
 * involved.
 */
package com.bralerix.app.sticker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * A row of round swatches, one per colour choice (a background shows its image); the picked one
 * has a ring. A tap picks the swatch and reports its item.
 */
@SuppressLint("NotifyDataSetChanged")
class StickerColorListAdapter(context: Context) : RecyclerView.Adapter<StickerColorListAdapter.Holder>() {
    /**
     * 36 dp turned into whole pixels: at density 3.0 each swatch is 108 px wide and tall.
     */
    private val size = (36 * context.resources.displayMetrics.density).toInt()
    /**
     * The ring's stroke width is 2 dp, which is 5 px at density 2.5. The padding set in
     * onCreateViewHolder is twice this, so the coloured disc sits inside the ring with a gap.
     */
    private val ring = (2 * context.resources.displayMetrics.density).toInt()
    private val items = mutableListOf<StickerColorItem>()
    /**
     * -1 means no swatch is picked, so no row draws the ring.
     */
    private var selected = -1
    private var onItemClick: ((StickerColorItem) -> Unit)? = null

    fun setOnItemClick(listener: (StickerColorItem) -> Unit) {
        onItemClick = listener
    }

    /** Shows [list] with [selectedIndex] picked; [notifyClick] also reports that item as tapped. */
    fun setData(list: List<StickerColorItem>, selectedIndex: Int, notifyClick: Boolean) {
        // The caller's elements are copied into the adapter's own list, so later changes to the
        // caller's list do not show here.
        items.clear()
        items.addAll(list)
        selected = selectedIndex
        notifyDataSetChanged()
        // An index outside the list, such as -1 or one past the end, reports nothing because
        // getOrNull gives null.
        if (notifyClick) items.getOrNull(selectedIndex)?.let { onItemClick?.invoke(it) }
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = ImageView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(size, size)
            setPadding(ring * 2, ring * 2, ring * 2, ring * 2)
        }
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        val view = holder.itemView as ImageView
        // A null or unparsable colour falls back to light grey instead of throwing.
        val color = runCatching { Color.parseColor(item.color) }.getOrDefault(Color.LTGRAY)
        // The ring shows on the picked swatch only.
        view.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            if (position == selected) setStroke(ring, Color.DKGRAY)
        }
        val swatch = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(color)
        }
        // Without an image the disc is drawn directly. Clearing Glide first stops an older load on
        // a recycled view from landing on top of it.
        if (item.resourceURL.isNullOrEmpty()) {
            Glide.with(view).clear(view)
            view.setImageDrawable(swatch)
        } else {
            // With an image, the circle-cropped picture loads over the solid disc, which serves as
            // its placeholder.
            Glide.with(view).load(item.resourceURL).apply(RequestOptions.circleCropTransform())
                .placeholder(swatch).into(view)
        }
        view.setOnClickListener {
            // The position is read at tap time, not taken from the bind, because rows can move
            // after binding. NO_POSITION means the row is leaving, so the tap is ignored.
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            val old = selected
            selected = pos
            notifyItemChanged(old)
            notifyItemChanged(pos)
            onItemClick?.invoke(items[pos])
        }
    }

    class Holder(view: ImageView) : RecyclerView.ViewHolder(view)
}
