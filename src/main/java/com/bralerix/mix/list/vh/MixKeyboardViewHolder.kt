/*
 * Feed cell for one keyboard theme. bind loads the item's thumb into previewIV with Glide, and
 * create inflates the cell without attaching it to parent.
 */
package com.bralerix.mix.list.vh

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.data.model.keyboard.KeyboardListItem
import com.bumptech.glide.Glide
import com.synovik.inputmethod.databinding.ItemMixWallpaperBinding

/**
 * Keyboard-theme cell of the mixed feed: the theme's thumbnail.
 */
class MixKeyboardViewHolder(private val binding: ItemMixWallpaperBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: KeyboardListItem) {
        // Glide ties the request to previewIV, so a recycled cell's earlier load is replaced
        // instead of landing on the new item.
        Glide.with(binding.previewIV).load(item.thumb).into(binding.previewIV)
    }

    companion object {
        fun create(parent: ViewGroup): MixKeyboardViewHolder {
            val binding = ItemMixWallpaperBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return MixKeyboardViewHolder(binding)
        }
    }
}
