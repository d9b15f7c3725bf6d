/*
 * Shows one carousel card image for a theme pack and reports taps on it to the shared listener.
 */
package com.bralerix.mix.list.adapter

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.mix.list.OnMixClickListener
import com.synovik.inputmethod.databinding.ItemIconCarouselBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class IconCarouselViewHolder(
    val binding: ItemIconCarouselBinding,
    val listener: OnMixClickListener?
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: ThemePackItem, layout: Int, viewType: Int) {
        // content or its imageUrl may be null; the carousel placeholder drawable covers both the
        // loading state and a failed load.
        Glide.with(binding.ivCard)
            .load(item.content?.imageUrl)
            .placeholder(R.drawable.bg_icon_carousel_placeholder)
            .error(R.drawable.bg_icon_carousel_placeholder)
            .into(binding.ivCard)
        // Setting a new listener on each bind means a recycled card reports only the item it
        // currently shows.
        binding.ivCard.setOnClickListener { listener?.onItemClick(item, layout, viewType) }
    }
}
