/*
 * Binds one keyboard item's thumbnail into a card and reports taps on it, along with layout and
 * viewType, to the listener.
 */
package com.bralerix.mix.list.adapter

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bralerix.app.data.model.keyboard.KeyboardListItem
import com.bralerix.mix.list.OnMixClickListener
import com.synovik.inputmethod.databinding.ItemKeyboardGroupChildBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class KeyboardGroupViewHolder(
    val binding: ItemKeyboardGroupChildBinding,
    val listener: OnMixClickListener?
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: KeyboardListItem, layout: Int, viewType: Int) {
        // The carousel placeholder drawable is shown while the thumbnail loads and again if
        // loading fails.
        Glide.with(binding.ivCard)
            .load(item.thumb)
            .placeholder(R.drawable.bg_icon_carousel_placeholder)
            .error(R.drawable.bg_icon_carousel_placeholder)
            .into(binding.ivCard)
        // Rebinding replaces the previous click listener, so a recycled card reports only its
        // current item.
        binding.ivCard.setOnClickListener { listener?.onItemClick(item, layout, viewType) }
    }
}
