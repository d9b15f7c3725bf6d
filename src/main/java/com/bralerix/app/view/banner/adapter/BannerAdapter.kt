package com.bralerix.app.view.banner.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter of a banner (a paged carousel): subclasses create a page holder and bind one datum to
 * it, getting the page's position and the number of pages. With item clicks enabled a tap on a page
 * calls the listener with the datum and its position.
 */
abstract class BannerAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    private val items = ArrayList<T>()
    private var itemClickListener: ((T, Int) -> Unit)? = null

    val data: List<T>
        get() = items

    abstract fun onCreateHolder(parent: ViewGroup, viewType: Int): VH

    abstract fun onBindHolder(holder: VH, data: T, position: Int, pageSize: Int)

    @SuppressLint("NotifyDataSetChanged")
    fun setList(list: List<T>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun getItem(position: Int): T? = items.getOrNull(position)

    fun enableItemClick(listener: (T, Int) -> Unit) {
        itemClickListener = listener
    }

    /** Whether a tap on this datum's page calls the item-click listener; pages with their own buttons say no. */
    open fun enableItemClick(data: T): Boolean = true

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH = onCreateHolder(parent, viewType)

    override fun onBindViewHolder(holder: VH, position: Int) {
        val datum = items[position]
        onBindHolder(holder, datum, position, items.size)
        if (enableItemClick(datum)) {
            itemClickListener?.let { l -> holder.itemView.setOnClickListener { l(datum, position) } }
        }
    }
}
