/*
 * Binds one 3D wallpaper cell. It picks a thumbnail URL and loads it with Glide into the preview
 * image, showing a placeholder colour while loading and on failure. The delete icon shows only in
 * setting mode. The single-argument bind also sends taps on the preview to the optional listener.
 * The two-argument form leaves any earlier click handler in place.
 */
package com.garnera.wallpaper.list.vh

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.garnera.wallpaper.model.MotWallpaperItem
import com.synovik.inputmethod.databinding.ItemMot3dListViewBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import util.ThumbUrlPicker
import listener.ItemClickListener

class Mot3DListViewHolder(
    val binding: ItemMot3dListViewBinding,
    val onItemClickListener: ItemClickListener<MotWallpaperItem>?,
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup,
            listener: ItemClickListener<MotWallpaperItem>?,
        ): Mot3DListViewHolder {
            return Mot3DListViewHolder(
                ItemMot3dListViewBinding.inflate(inflater, parent, false),
                listener
            )
        }
    }

    fun bind(item: MotWallpaperItem) {
        bind(item, false)
        binding.previewIV.setOnClickListener {
            onItemClickListener?.onItemClick(item)
        }
    }

    fun bind(item: MotWallpaperItem, isSettingMode: Boolean) {
        // ThumbUrlPicker chooses between the GIF and the static thumbnail URL, and its result may
        // be null.
        val url: String? = ThumbUrlPicker.pick(item.thumbUrlGif, item.thumbUrl)
        binding.imgDelete.isVisible = isSettingMode
        Glide.with(binding.previewIV)
            .load(url)
            .placeholder(R.color.bg_common_res_placeholder_color)
            .error(R.color.bg_common_res_placeholder_color)
            .into(binding.previewIV)
    }
}
