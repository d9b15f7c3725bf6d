/*
 * Shows a theme pack as a single preview image by loading the item's thumbUrl through Glide into
 * previewIV. create inflates the binding against the parent without attaching it, as RecyclerView
 * requires.
 */
package com.bralerix.mix.list.vh

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.synovik.inputmethod.databinding.ItemMixThemePackBinding

class MixThemePackViewHolder(
    private val binding: ItemMixThemePackBinding
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: ThemePackItem) {
        with(binding) {
            // The Glide request is tied to the image view, so when a holder is recycled its
            // earlier load into previewIV is replaced by this one.
            Glide.with(previewIV)
                .load(item.thumbUrl)
                .into(previewIV)
        }
    }

    companion object {
        fun create(parent: ViewGroup): MixThemePackViewHolder {
            val binding = ItemMixThemePackBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            val vh = MixThemePackViewHolder(binding)
            return vh
        }
    }
}
