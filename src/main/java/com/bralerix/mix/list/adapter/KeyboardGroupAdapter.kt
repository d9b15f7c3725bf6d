/*
 * Keeps a list of keyboard items for a nested list and binds each through KeyboardGroupViewHolder,
 * which loads the thumbnail and forwards taps to the listener given here. setList replaces the
 * whole list, and layout and viewType are read on each bind and passed along with clicks.
 */
package com.bralerix.mix.list.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.data.model.keyboard.KeyboardListItem
import com.bralerix.mix.list.OnMixClickListener
import com.synovik.inputmethod.databinding.ItemKeyboardGroupChildBinding

class KeyboardGroupAdapter(
    val context: Context,
    val listener: OnMixClickListener?
) : RecyclerView.Adapter<KeyboardGroupViewHolder>() {

    var layout: Int = 0
    var viewType: Int = 0

    private val inflater = LayoutInflater.from(context)
    private val items = mutableListOf<KeyboardListItem>()

    override fun getItemCount(): Int {
        return items.size
    }

    fun setList(list: List<KeyboardListItem>) {
        items.clear()
        items.addAll(list)
        // Redraws every row because no difference between the old and new list is computed.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: KeyboardGroupViewHolder, position: Int) {
        // A position outside the list binds nothing, so the holder keeps whatever it showed last.
        val item = items.getOrNull(position) ?: return
        holder.bind(item, layout, viewType)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeyboardGroupViewHolder {
        val binding = ItemKeyboardGroupChildBinding.inflate(inflater, parent, false)
        return KeyboardGroupViewHolder(binding, listener)
    }
}
