/*
 * Shows a list of ZalleRioResouce items in a RecyclerView and reports taps through LiveData.
 * submitList replaces the whole backing list and redraws every row. Each bind sets a click
 * listener that posts the bound item, wrapped in a ConsumableEvent, to itemClickEvent.
 */
package com.bralerix.zallerio.ui.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.core.log.ConsumableEvent
import com.bralerix.zallerio.model.ZalleRioResouce
import com.bralerix.zallerio.ui.adapter.holder.ZalleRioBoardViewHolder

class ZalleRioBoardAdapter : RecyclerView.Adapter<ZalleRioBoardViewHolder>() {

    private val items = mutableListOf<ZalleRioResouce>()
    override fun getItemCount(): Int = items.size
    private val _itemClickEvent = MutableLiveData<ConsumableEvent<ZalleRioResouce>>()
    val itemClickEvent: LiveData<ConsumableEvent<ZalleRioResouce>> = _itemClickEvent

    @SuppressLint("NotifyDataSetChanged")
    fun submitList(list: List<ZalleRioResouce>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ZalleRioBoardViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
        // Rebinding replaces this listener, so a tap always reports the item from the row's latest
        // bind.
        holder.itemView.setOnClickListener {
            _itemClickEvent.value = ConsumableEvent(item)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ZalleRioBoardViewHolder {
        return ZalleRioBoardViewHolder.create(parent)
    }

}
