/*
 * Inflates and binds one cell of the wallpaper list. The companion factory inflates the item
 * layout, and bind loads a thumbnail into the preview image through Glide. Wallpaper and
 * InsStoryTemplate items are drawn the same way, with the same placeholder colour shown while the
 * image loads and if it fails. Any other Item leaves the image as it was.
 */
package com.bralerix.app.ui.wallpaper.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.ins.story.InsStoryTemplate
import com.bralerix.app.ui.wallpaper.module.Wallpaper
import com.synovik.inputmethod.databinding.ItemWallpaperListBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class WallpaperItemViewHolder(private val binding: ItemWallpaperListBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup): WallpaperItemViewHolder {
            // The layout is not attached to the parent here, because RecyclerView adds the
            // holder's view itself.
            val binding = ItemWallpaperListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return WallpaperItemViewHolder(binding)
        }
    }

    fun bind(item: Item) {
        if (item is Wallpaper) {
            Glide.with(binding.previewIV)
                .load(item.thumbUrl)
                .placeholder(R.color.bg_common_res_placeholder_color)
                .error(R.color.bg_common_res_placeholder_color)
                .into(binding.previewIV)
        }
        if (item is InsStoryTemplate) {
            Glide.with(binding.previewIV)
                .load(item.thumbUrl)
                .placeholder(R.color.bg_common_res_placeholder_color)
                .error(R.color.bg_common_res_placeholder_color)
                .into(binding.previewIV)
        }
    }

}
