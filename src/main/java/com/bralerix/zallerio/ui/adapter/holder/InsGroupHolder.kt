/*
 * Binds one InsGroup to a row that shows its background image, and sends taps anywhere on the row
 * to an optional callback along with that group.
 */
package com.bralerix.zallerio.ui.adapter.holder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bralerix.zallerio.model.ins.InsGroup
import com.synovik.inputmethod.databinding.ItemInsGuideGroupBinding

class InsGroupHolder(
    private val binding: ItemInsGuideGroupBinding,
    private val listener: ((InsGroup) -> Unit)?,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: InsGroup) {
        binding.ivBg.setImageResource(item.resId)
        // Replaced on each bind so it captures the current item. With a null listener, taps do
        // nothing.
        binding.root.setOnClickListener {
            listener?.invoke(item)
        }
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup, listener: ((InsGroup) -> Unit)?): InsGroupHolder {
            return InsGroupHolder(
                ItemInsGuideGroupBinding.inflate(inflater, parent, false),
                listener
            )
        }
    }
}
