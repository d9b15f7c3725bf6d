/*
 * Binds one DiyTheme to a list row. Glide loads the preview image, and the delete icon shows only
 * when the theme allows deletion. Taps on the row and on the icon go to the optional
 * EmbeddedNativeAd as onClick and onDelete. Rows are built through create, which inflates the
 * layout without attaching it to the parent.
 */
package com.bralerix.app.main.diy.theme.vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bralerix.app.main.diy.theme.DiyTheme
import com.bralerix.app.main.diy.theme.EmbeddedNativeAd
import com.synovik.inputmethod.databinding.ItemDiyThemeBinding

class DiyThemeViewHolder(
    private val binding: ItemDiyThemeBinding,
    private val onItemClick: EmbeddedNativeAd?
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(data: DiyTheme?) {
        // A null theme leaves the row as it was last bound, keeping its old image and click
        // listeners.
        data ?: return
        Glide.with(binding.imgThemeItem)
            .load(data.previewUrl())
            .into(binding.imgThemeItem)

        binding.imgDelete.visibility = if (data.canDelete()) View.VISIBLE else View.GONE

        binding.root.setOnClickListener {
            onItemClick?.onClick(data)
        }
        binding.imgDelete.setOnClickListener {
            onItemClick?.onDelete(data)
        }
    }

    companion object {
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup,
            onItemClick: EmbeddedNativeAd?
        ): DiyThemeViewHolder {
            val binding = ItemDiyThemeBinding.inflate(inflater, parent, false)
            return DiyThemeViewHolder(binding, onItemClick)
        }
    }
}
