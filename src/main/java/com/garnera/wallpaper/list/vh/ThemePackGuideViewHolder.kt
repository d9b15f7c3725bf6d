/*
 * Shows one theme pack guide image. Create inflates the cell layout without attaching it to the
 * parent, and bind loads the item's URL into the preview with Glide.
 */
package com.garnera.wallpaper.list.vh

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.garnera.wallpaper.model.ThemePackGuideItem
import com.synovik.inputmethod.databinding.ItemThemePackGuideBinding

class ThemePackGuideViewHolder(private val binding: ItemThemePackGuideBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup): ThemePackGuideViewHolder {
            return ThemePackGuideViewHolder(
                ItemThemePackGuideBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    fun bind(item: ThemePackGuideItem) {
        // Glide is tied to the view, so it cancels any earlier load on this recycled cell before
        // starting this one.
        Glide.with(binding.previewIV)
            .load(item.url)
            .into(binding.previewIV)


    }


}
