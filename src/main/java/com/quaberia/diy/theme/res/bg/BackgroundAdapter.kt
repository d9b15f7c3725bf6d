/*
 * Holds the mixed list of action cells and server pictures for the background grid. Selection
 * lives in each picture's hasSelect flag rather than in the adapter, while the download mark is
 * one item compared by identity. setList, selectItem and deselectAll each clear the mark, and
 * every change rebinds the whole grid.
 */
package com.quaberia.diy.theme.res.bg

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.data.model.common.Item
import com.quaberia.diy.theme.res.bg.model.BackgroundActionItem
import com.quaberia.diy.theme.res.bg.model.DiyBackgroundItem
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * The background tab's grid: the gallery and camera cells (view type 1) and the server pictures
 * (view type 2); at most one picture is selected, one may show its download running.
 */
class BackgroundAdapter(private val context: Context) :
    RecyclerView.Adapter<BackgroundAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    private val items = mutableListOf<Item>()
    private var onItemClick: ((Item) -> Unit)? = null
    /**
     * Compared with === when binding, so only this very object shows the mark.
     */
    private var loadingItem: DiyBackgroundItem? = null

    /** The server pictures of the list. */
    val backgroundList: List<DiyBackgroundItem>
        get() = items.filterIsInstance<DiyBackgroundItem>()

    fun setOnItemClick(listener: (Item) -> Unit) {
        onItemClick = listener
    }

    fun setList(list: List<Item>) {
        items.clear()
        items.addAll(list)
        loadingItem = null
        notifyDataSetChanged()
    }

    fun showDownloadLoading(item: DiyBackgroundItem) {
        loadingItem = item
        notifyDataSetChanged()
    }

    /**
     * Selects the picture of [downloadUrl], saved at [localPath], and deselects the others;
     * with [performClick] the selection is also reported as a click.
     */
    fun selectItem(localPath: String, downloadUrl: String, performClick: Boolean) {
        loadingItem = null
        var selected: DiyBackgroundItem? = null
        backgroundList.forEach {
            // Every picture is reassigned, so earlier picks are cleared; if two pictures share the
            // URL, both end up selected and selected keeps the later one.
            it.hasSelect = it.diyContent.resourceURL == downloadUrl
            if (it.hasSelect) {
                it.imageLocalUri = localPath
                selected = it
            }
        }
        notifyDataSetChanged()
        // Reported after the rebind; nothing is reported when no picture matches downloadUrl.
        if (performClick) selected?.let { onItemClick?.invoke(it) }
    }

    fun getSelectBackgroundItem(): DiyBackgroundItem? = backgroundList.firstOrNull { it.hasSelect }

    fun deselectAll() {
        backgroundList.forEach { it.hasSelect = false }
        loadingItem = null
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * 1 for the gallery and camera cells, 2 for pictures; both get the same kind of holder, so the
     * type only keeps recycled views apart.
     */
    override fun getItemViewType(position: Int) = if (items[position] is BackgroundActionItem) 1 else 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // Cells are 96 dp tall: at density 3 that is 288 px.
        val height = (context.resources.displayMetrics.density * 96).toInt()
        val text = TextView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
            gravity = Gravity.CENTER
            setTextColor(Color.BLACK)
        }
        return Holder(text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.text.text = when {
            item is BackgroundActionItem ->
                context.getString(if (item.type == 0) R.string.diy_bg_gallery else R.string.diy_bg_camera)
            // Checked before the title so a downloading picture shows the mark; the cast below
            // takes every remaining item as a DiyBackgroundItem.
            item === loadingItem -> "…"
            else -> (item as DiyBackgroundItem).title
        }
        val selected = (item as? DiyBackgroundItem)?.hasSelect == true
        holder.text.setBackgroundColor(if (selected) Color.LTGRAY else Color.WHITE)
        // Action cells are reported too, so the click handler must tell them apart.
        holder.text.setOnClickListener { onItemClick?.invoke(item) }
    }
}
