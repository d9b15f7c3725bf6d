/*
 * Keeps its own copy of the option items and lets the owner drive their flags. setData replaces
 * the list, showAdLoading and hideAdLoading set the spinner flag, and setUnlockItemState records
 * an unlock outcome. Every bound cell passes its item to the single onUnlockClick callback.
 */
package com.bralerix.app.ui.ins.unlock

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.ui.ins.details.options.DetailOptionItem
import com.bralerix.app.ui.ins.details.options.OptionCell

/**
 * The covers of the unlock dialogs: a tap on a locked one unlocks it by a reward ad (a spinner
 * shows while the ad loads), a tap on an unlocked one saves it.
 */
class HighlightHandUnlockAdapter(private val context: Context) : RecyclerView.Adapter<OptionCell.Holder>() {

    private val items = mutableListOf<DetailOptionItem>()
    private var onUnlockClick: ((DetailOptionItem) -> Unit)? = null

    fun setOnUnlockClick(action: (DetailOptionItem) -> Unit) {
        onUnlockClick = action
    }

    fun setData(list: List<DetailOptionItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun showAdLoading(item: DetailOptionItem) {
        // Items are matched by key, not by identity. Only an item with the tapped key that is not
        // unlocked shows the spinner, and every other item's flag is cleared.
        items.forEach { it.isAdLoading = it.key == item.key && !it.isUnlocked }
        notifyDataSetChanged()
    }

    fun hideAdLoading() {
        items.forEach { it.isAdLoading = false }
        notifyDataSetChanged()
    }

    fun setUnlockItemState(item: DetailOptionItem, unlock: Boolean) {
        // The item is looked up by key, and one that is not in the list is ignored. This also
        // clears its spinner whatever the outcome, and only that row is redrawn.
        val index = items.indexOfFirst { it.key == item.key }
        if (index < 0) return
        items[index].isUnlock = unlock
        items[index].isAdLoading = false
        notifyItemChanged(index)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OptionCell.holder(parent)

    override fun onBindViewHolder(holder: OptionCell.Holder, position: Int) {
        val item = items[position]
        holder.cell.bind(item, false)
        // The listener is set again on each bind, so a recycled holder reports the item now at its
        // position.
        holder.cell.setOnClickListener { onUnlockClick?.invoke(item) }
    }
}
