/*
 * Binds the wide feed cell, used for letters whose spanCount is greater than 1. It shows the
 * letter text and forwards taps along with the row's position at click time.
 */
package com.bralerix.zallerio.preview.feed

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.synovik.inputmethod.databinding.ItemZalleRioContentFeedCoolfontsBinding

import zallerio.ZalleRioItemClickListener
import zallerio.ZalleRioLetter

class ZalleRioFeedCoolFontsViewHolder(
    private val binding: ItemZalleRioContentFeedCoolfontsBinding,
    private val onItemClickListener: ZalleRioItemClickListener?
): RecyclerView.ViewHolder(binding.root) {

    fun bind(item: ZalleRioLetter?) {
        // A null item shows empty text, and its taps still report a null item.
        binding.tvContent.text = item?.text.orEmpty()
        binding.root.setOnClickListener {
            onItemClickListener?.onItemClick(item, absoluteAdapterPosition)
        }
    }

    companion object {
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup,
            onItemClickListener: ZalleRioItemClickListener?
        ): ZalleRioFeedCoolFontsViewHolder {
            // attachToParent is false because RecyclerView attaches the view itself.
            val binding = ItemZalleRioContentFeedCoolfontsBinding.inflate(inflater, parent, false)
            return ZalleRioFeedCoolFontsViewHolder(binding, onItemClickListener)
        }
    }
}
