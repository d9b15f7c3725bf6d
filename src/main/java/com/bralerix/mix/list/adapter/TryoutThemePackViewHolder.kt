/*
 * Shows a theme pack item's thumbnail and reports taps on the whole row to the optional listener.
 */
package com.bralerix.mix.list.adapter

import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.mix.list.OnMixClickListener
import com.synovik.inputmethod.databinding.ItemTryoutThemePackBinding

class TryoutThemePackViewHolder(
    val binding: ItemTryoutThemePackBinding,
    val layoutInflater: LayoutInflater,
    val listener: OnMixClickListener?
) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(item: ThemePackItem, layout: Int, viewType: Int) {
        // No placeholder is set, and calling into() on the same view replaces any earlier request,
        // so a recycled row does not get a late image from its previous item.
        Glide.with(binding.previewIV).load(item.thumbUrl).into(binding.previewIV)
        binding.root.setOnClickListener {
            listener?.onItemClick(item, layout, viewType)
        }
    }
}
