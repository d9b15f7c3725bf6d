package com.bralerix.app.ui.subscribe

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.synovik.inputmethod.databinding.ItemSubscribeSuccessBinding

/** The row shown to subscribers; it shows only what its layout inflates. */
class SubscribeSuccessViewHolder(binding: ItemSubscribeSuccessBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun create(layoutInflater: LayoutInflater, parent: ViewGroup) =
            SubscribeSuccessViewHolder(ItemSubscribeSuccessBinding.inflate(layoutInflater, parent, false))
    }
}
