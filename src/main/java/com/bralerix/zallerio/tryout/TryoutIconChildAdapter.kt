/*
 * Shows a list of Icon rows, each bound through TryoutIconChildViewHolder, and sends a tap on any
 * row to one shared callback. Each submitList call replaces that callback, then swaps in the new
 * data and redraws every row.
 */
package com.bralerix.zallerio.tryout

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bralerix.app.data.model.icon.Icon
import com.bralerix.zallerio.tryout.vh.TryoutIconChildViewHolder

@SuppressLint("NotifyDataSetChanged")
class TryoutIconChildAdapter(private val inflater: LayoutInflater) :
    RecyclerView.Adapter<TryoutIconChildViewHolder>() {

    private val items = mutableListOf<Icon>()

    private var itemClick: (() -> Unit)? = null

    override fun getItemCount(): Int = items.size

    fun submitList(list: List<Icon>, click: () -> Unit) {
        itemClick = click
        // An empty list leaves the earlier items on screen, but the click handler has already been
        // replaced.
        if (list.isEmpty()) return
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(
        holder: TryoutIconChildViewHolder,
        position: Int
    ) {
        val item = items[position]
        holder.bind(item)
        // itemClick is read when the tap happens, so rows bound earlier also use the callback from
        // the latest submitList; the tapped position and icon are not passed on.
        holder.itemView.setOnClickListener {
            itemClick?.invoke()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TryoutIconChildViewHolder {
        return TryoutIconChildViewHolder.createViewHolder(inflater, parent)
    }
}
