/*
 * Holds one theme-list row and loads the item's thumbnail URL into its preview image with Glide.
 * create inflates the row without attaching it to the parent, because RecyclerView adds the row
 * itself.
 */
package com.bralerix.app.main.theme

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.synovik.inputmethod.databinding.ThemeListItemBinding

class ThemePackItemViewHolder(
    private val binding: ThemeListItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup): ThemePackItemViewHolder {
            val view = ThemeListItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ThemePackItemViewHolder(view)
        }
    }

    fun bind(item: ThemePackItem) {
        // Binding the request to the view scopes it to that view's host lifecycle; calling into()
        // on a recycled holder replaces that image view's earlier request.
        Glide.with(binding.previewIV)
            .load(item.thumbUrl)
            .into(binding.previewIV)
    }

}
