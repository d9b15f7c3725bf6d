/*
 * Holds one icon cell. bind loads the icon image from its URL into the image view with Glide and
 * sets the caption text. createViewHolder inflates the cell layout without attaching it to the
 * parent.
 */
package com.bralerix.zallerio.tryout.vh

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bralerix.app.data.model.icon.Icon
import com.synovik.inputmethod.databinding.ItemTryoutIconChildBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class TryoutIconChildViewHolder constructor(private val binding: ItemTryoutIconChildBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(item: Icon) {
        // Loading into a recycled view replaces its earlier Glide request. The same colour shows
        // while loading and on error, so a failed load looks like one that has not finished.
        Glide.with(binding.ivContent).load(item.url)
            .placeholder(R.color.bg_common_res_placeholder_color)
            .error(R.color.bg_common_res_placeholder_color)
            .into(binding.ivContent)
        binding.tvTitle.text = item.wrapperTitle
    }

    companion object {
        fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): TryoutIconChildViewHolder {
            val binding = ItemTryoutIconChildBinding.inflate(inflater, parent, false)
            return TryoutIconChildViewHolder(binding)
        }
    }
}
