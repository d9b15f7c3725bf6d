/*
 * Shows a list that mixes title rows with theme pack rows. getItemViewType picks the row kind, and
 * onCreateViewHolder builds the matching holder from the shared inflater. onBindViewHolder fills
 * only pack rows, handing them the click listener. submitList replaces the whole contents and
 * redraws everything.
 */
package com.bralerix.zallerio.tryout

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.TitleItem
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.zallerio.tryout.vh.TryoutIconTitleViewHolder
import com.bralerix.zallerio.tryout.vh.TryoutIconViewHolder
import listener.ItemClickListener

@SuppressLint("NotifyDataSetChanged")
class TryoutIconListAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Created once from the constructor context and passed to every holder the adapter builds.
     */
    private val inflater = LayoutInflater.from(context)
    private val items = mutableListOf<Item>()
    var onCommonItemClickListener: ItemClickListener<ThemePackItem>? = null

    override fun getItemCount(): Int {
        return items.size
    }

    // View type 1 is a title row, 0 an icon row
    override fun getItemViewType(position: Int): Int {
        // getOrNull sends an out-of-range position to type 0, not an exception.
        return when (items.getOrNull(position)) {
            is TitleItem -> 1
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Title rows and any mismatched holder and item pair are left unbound.
        if (holder is TryoutIconViewHolder && item is ThemePackItem) {
            holder.bind(item, onCommonItemClickListener)
            // Tapping the row itself also reports the pack, besides the nested icon clicks wired
            // in bind.
            holder.itemView.setOnClickListener {
                onCommonItemClickListener?.onItemClick(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                TryoutIconTitleViewHolder.createViewHolder(inflater, parent)
            }

            else -> {
                TryoutIconViewHolder.createViewHolder(inflater, parent)
            }
        }
    }

    fun submitList(list: List<Item>) {
        // An empty list is ignored, so the old rows stay and the list cannot be cleared here.
        if (list.isNotEmpty()) {
            this.items.clear()
            this.items.addAll(list)
            this.notifyDataSetChanged()
        }
    }
}
