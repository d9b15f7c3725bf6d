/*
 * Binds one WallContent row: the delete icon is visible only in edit mode, and Glide loads
 * item.imageUrl into previewIV.
 */
package com.bralerix.app.main.mine.download.wallpaper

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bralerix.app.data.model.wallpaper.WallContent
import com.synovik.inputmethod.databinding.WallpaperListItemBinding

class WallpaperViewHolder(val binding: WallpaperListItemBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: WallContent, editMode: Boolean) {
        binding.imgDelete.isVisible = editMode
        Glide.with(binding.previewIV).load(item.imageUrl).into(binding.previewIV)
    }
}
