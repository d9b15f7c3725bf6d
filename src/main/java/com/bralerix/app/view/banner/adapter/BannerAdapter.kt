package com.bralerix.app.view.banner.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter of a banner (a paged carousel): subclasses create a page holder and bind one datum to
 * it, getting the datum's position and the number of data. With item clicks enabled a tap on a page
 * calls the listener with the datum and its position. In a looping banner a copy of the last page
 * leads and a copy of the first trails, so page n shows datum n - 1.
 */
abstract class BannerAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    private val items = ArrayList<T>()
    private var itemClickListener: ((T, Int) -> Unit)? = null

    /** Set by the banner this adapter pages in. */
    internal var loop = false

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

    /** Whether the pages carry the two copies (looping, more than one datum). */
    internal fun hasCopies(): Boolean = loop && items.size > 1

    override fun getItemCount(): Int = if (hasCopies()) items.size + 2 else items.size

    /** The position of the datum the page at [page] shows. */
    fun getRealPosition(page: Int): Int = if (hasCopies()) (page - 1 + items.size) % items.size else page

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH = onCreateHolder(parent, viewType)

    override fun onBindViewHolder(holder: VH, page: Int) {
        val position = getRealPosition(page)
        val datum = items[position]
        onBindHolder(holder, datum, position, items.size)
        if (enableItemClick(datum)) {
            itemClickListener?.let { l -> holder.itemView.setOnClickListener { l(datum, position) } }
        }
    }
}
