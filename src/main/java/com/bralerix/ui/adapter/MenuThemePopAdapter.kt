/*
 * Holds an untyped list of items and binds each to a fixed square TextView whose text depends on
 * the item's type. Tapping a card hands the bound item itself to the click callback. submitList
 * copies the list and redraws every card.
 */
package com.bralerix.ui.adapter

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.data.model.keyboard.KeyboardListItem
import com.bralerix.menu.model.MenuCustomize
import com.bralerix.menu.model.MenuFindMore
import theme.Theme

/** The cards of the menu's theme pop: a theme, a recommended keyboard, "make your own", "more". */
class MenuThemePopAdapter(private val click: (Any) -> Unit) : RecyclerView.Adapter<MenuThemePopAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    private var items: List<Any> = emptyList()

    fun submitList(list: List<Any>) {
        /**
         * Copied so later changes to the caller's list do not reach the adapter without a notify.
         */
        items = ArrayList(list)
        notifyDataSetChanged()
    }

    /**
     * Returns the adapter's own copy, not the list passed to submitList.
     */
    fun getItems(): List<Any> = items

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // 72 dp in pixels; at density 2 each card is 144 by 144 px.
        val size = (72 * parent.resources.displayMetrics.density).toInt()
        val text = TextView(parent.context)
        text.layoutParams = ViewGroup.LayoutParams(size, size)
        text.gravity = Gravity.CENTER
        return Holder(text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // Items of any other type show empty text but still call back when tapped.
        holder.text.text = when (item) {
            is MenuCustomize -> "+"
            is MenuFindMore -> "\u2026"
            is Theme -> item.name
            is KeyboardListItem -> item.name.orEmpty()
            else -> ""
        }
        // Set on every bind, so a recycled holder reports the item it shows now.
        holder.text.setOnClickListener { click(item) }
    }
}
