/*
 * Feed cell for one icon pack. bind loads the pack's thumbUrl into previewIV with Glide.
 */
package com.bralerix.mix.list.vh

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bumptech.glide.Glide
import com.synovik.inputmethod.databinding.ItemMixThemePackBinding

/**
 * Icon-pack cell of the mixed feed: the pack's thumbnail.
 */
class MixIconViewHolder(private val binding: ItemMixThemePackBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: ThemePackItem) {
        // Glide ties the request to previewIV, so a recycled cell's earlier load is replaced
        // instead of landing on the new item.
        Glide.with(binding.previewIV).load(item.thumbUrl).into(binding.previewIV)
    }

    companion object {
        fun create(parent: ViewGroup): MixIconViewHolder {
            // Inflated without attaching to parent, because RecyclerView attaches the holder's
            // view itself.
            val binding = ItemMixThemePackBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return MixIconViewHolder(binding)
        }
    }
}
