/*
 * Renders a preview thumbnail for any Item in the mixed list. It picks a URL according to the
 * item's concrete type and loads it with Glide into previewIV. Wallpaper and InsStoryTemplate use
 * thumbUrl directly, while a ResourceWallpaperItem may instead get a GIF thumbnail.
 */
package com.bralerix.mix.list.vh

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import util.ThumbUrlPicker
import com.bumptech.glide.Glide
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.ins.story.InsStoryTemplate
import com.bralerix.app.ui.wallpaper.module.ResourceWallpaperItem
import com.bralerix.app.ui.wallpaper.module.Wallpaper
import com.synovik.inputmethod.databinding.ItemMixWallpaperBinding

class MixWallpaperViewHolder(
    private val binding: ItemMixWallpaperBinding,
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: Item) {
        val url = when (item) {
            is Wallpaper -> item.thumbUrl
            is InsStoryTemplate -> item.thumbUrl
            is ResourceWallpaperItem -> {
                // Only when type is 16 are both the GIF and the static URL passed to
                // ThumbUrlPicker, which chooses between them; any other type uses thumbUrl.
                if (item.type == 16) {
                    ThumbUrlPicker.pick(item.thumbUrlGif, item.thumbUrl)
                } else {
                    item.thumbUrl
                }
            }

            else -> ""
        }
        // Item types not matched above reach this point with an empty string as the URL.
        Glide.with(binding.previewIV)
            .load(url)
            .into(binding.previewIV)
    }

    companion object {
        fun create(parent: ViewGroup): MixWallpaperViewHolder {
            val binding = ItemMixWallpaperBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return MixWallpaperViewHolder(binding)
        }
    }
}
