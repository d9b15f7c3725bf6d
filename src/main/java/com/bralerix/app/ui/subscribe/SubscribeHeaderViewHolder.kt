/*
 * Holds an inflated header row for SubscribeAdapter; create inflates the layout without attaching
 * it to the parent, and the holder keeps no binding field, so nothing is bound per position.
 */
package com.bralerix.app.ui.subscribe

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.synovik.inputmethod.databinding.ItemSubscribeHeaderBinding

class SubscribeHeaderViewHolder(
    binding: ItemSubscribeHeaderBinding,
) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun create(
            layoutInflater: LayoutInflater,
            parent: ViewGroup,
        ): SubscribeHeaderViewHolder {
            val itemBinding = ItemSubscribeHeaderBinding.inflate(layoutInflater, parent, false)
            return SubscribeHeaderViewHolder(itemBinding)
        }
    }
}
