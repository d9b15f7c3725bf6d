/*
 * Binds one recommended theme pack row. Glide loads the item's content image into the preview and
 * shows the placeholder while loading and on failure, and a logged click on the row passes the
 * item to the callback.
 */
package com.bralerix.app.ui.icon.recommend

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.synovik.inputmethod.databinding.IconRecommendListItemBinding

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

import app.core.log.clickWithLogDefault

class IconRecommendItemViewHolder(
    val binding: IconRecommendListItemBinding,
    val clickListener: (item: ThemePackItem) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: ThemePackItem) {
        Glide.with(binding.root.context)
            .load(item.content?.imageUrl)
            .placeholder(R.drawable.img_icon_placeholder)
            .error(R.drawable.img_icon_placeholder)
            .into(binding.ivPreview)

        // The listener is set again on every bind, so a recycled row reports the item it now
        // shows.
        binding.root.clickWithLogDefault {
            clickListener.invoke(item)
        }
    }
}
