/*
 * Binds one theme pack item to a carousel card by loading its content image into the card view. It
 * also routes taps on that view to the optional listener, together with the adapter's layout and
 * viewType.
 */
package com.bralerix.mix.list.adapter

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.mix.list.OnMixClickListener
import com.synovik.inputmethod.databinding.ItemTryoutIconCarouselBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class TryoutIconCarouselViewHolder(
    val binding: ItemTryoutIconCarouselBinding,
    val listener: OnMixClickListener?
) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(item: ThemePackItem, layout: Int, viewType: Int) {
        // The placeholder and the error image are the same drawable, so the card looks the same
        // while loading, on failure, and when content or its imageUrl is null.
        Glide.with(binding.ivCard)
            .load(item.content?.imageUrl)
            .placeholder(R.drawable.bg_icon_carousel_placeholder)
            .error(R.drawable.bg_icon_carousel_placeholder)
            .into(binding.ivCard)
        // The listener is set again on each bind, so a recycled holder reports the item it was
        // most recently bound to.
        binding.ivCard.setOnClickListener {
            listener?.onItemClick(item, layout, viewType)
        }
    }
}
