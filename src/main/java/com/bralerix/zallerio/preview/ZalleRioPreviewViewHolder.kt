/*
 * Binds one letter row of the preview list. It shows the letter's text and forwards taps with the
 * row's position. When the "cf_popup_config" toggle is on, it also paints the card with the
 * keyboard button color.
 */
package com.bralerix.zallerio.preview

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.synovik.inputmethod.databinding.ItemZalleRioPreviewBinding

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

import ff.FeatureToggle
import zallerio.ZalleRioItemClickListener
import zallerio.ZalleRioLetter

class ZalleRioPreviewViewHolder(
    private val binding: ItemZalleRioPreviewBinding,
    private val onItemClickListener: ZalleRioItemClickListener?
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: ZalleRioLetter?) {
        // A null item shows empty text and still reports clicks with a null item.
        binding.tvContent.text = item?.text.orEmpty()
        binding.root.setOnClickListener {
            // absoluteAdapterPosition is read at click time, so it reflects moves since binding.
            // It can be RecyclerView.NO_POSITION (-1) while the row is being removed.
            onItemClickListener?.onItemClick(item, absoluteAdapterPosition)
        }
        // With the toggle off, the card color is not set here and keeps its current value.
        if (FeatureToggle.isEnabled("cf_popup_config")) {
            binding.root.setCardBackgroundColor(
                ResourcesCompat.getColor(
                    binding.root.resources,
                    R.color.bg_zallerio_keyboard_button_color, null
                )
            )
        }
    }

    companion object {
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup,
            onItemClickListener: ZalleRioItemClickListener?
        ): ZalleRioPreviewViewHolder {
            // attachToParent is false because RecyclerView attaches the view itself.
            val binding = ItemZalleRioPreviewBinding.inflate(inflater, parent, false)
            return ZalleRioPreviewViewHolder(binding, onItemClickListener)
        }
    }
}
