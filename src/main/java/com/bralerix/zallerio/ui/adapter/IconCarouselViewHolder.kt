/*
 * Binds one theme pack item to a carousel card. It loads the card image with Glide and, on tap,
 * opens the icons detail screen built for that item.
 */
package com.bralerix.zallerio.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.detail.icon.IconsDetailActivity
import com.synovik.inputmethod.databinding.ItemIconCarouselBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class IconCarouselViewHolder(val binding: ItemIconCarouselBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(item: ThemePackItem) {
        val cardData = item.content
        // content or imageUrl may be null. Glide then shows the error drawable, which is the same
        // as the placeholder, so a missing URL, a failed load and a load in progress all look
        // alike.
        Glide.with(binding.ivCard)
            .load(cardData?.imageUrl)
            .placeholder(R.drawable.bg_icon_carousel_placeholder)
            .error(R.drawable.bg_icon_carousel_placeholder)
            .into(binding.ivCard)

        // The listener captures this item, so rebinding the holder replaces it with the new item's
        // listener.
        binding.ivCard.setOnClickListener { view ->
            val context = view.context ?: return@setOnClickListener
            context.startActivity(IconsDetailActivity.buildIntent(context, item))
        }
    }
}
