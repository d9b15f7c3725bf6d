/*
 * Holder for title rows. It keeps no reference to its binding and has no bind method, so title
 * rows are only inflated and never filled with data.
 */
package com.bralerix.zallerio.tryout.vh

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.synovik.inputmethod.databinding.ItemTryoutIconTitleBinding

class TryoutIconTitleViewHolder constructor(binding: ItemTryoutIconTitleBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): TryoutIconTitleViewHolder {
            val binding = ItemTryoutIconTitleBinding.inflate(inflater, parent, false)
            return TryoutIconTitleViewHolder(binding)
        }
    }
}
