/*
 * Binds the default feed cell, used for letters with spanCount of 1 or less and for non-letter
 * items. It shows the text and forwards taps along with the row's position.
 */
package com.bralerix.zallerio.preview.feed

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.synovik.inputmethod.databinding.ItemZalleRioContentFeedPreviewBinding

import zallerio.ZalleRioItemClickListener
import zallerio.ZalleRioLetter

class ZalleRioFeedPreviewViewHolder(
    private val binding: ItemZalleRioContentFeedPreviewBinding,
    private val onItemClickListener: ZalleRioItemClickListener?
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: ZalleRioLetter?) {
        // A null item, including a non-letter cast to null, shows empty text.
        binding.tvContent.text = item?.text.orEmpty()

        // The position is read when the tap happens, not at bind time.
        binding.root.setOnClickListener {
            onItemClickListener?.onItemClick(item, absoluteAdapterPosition)
        }
    }

    companion object {
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup,
            onItemClickListener: ZalleRioItemClickListener?
        ): ZalleRioFeedPreviewViewHolder {
            val binding = ItemZalleRioContentFeedPreviewBinding.inflate(inflater, parent, false)
            return ZalleRioFeedPreviewViewHolder(binding, onItemClickListener)
        }
    }
}
