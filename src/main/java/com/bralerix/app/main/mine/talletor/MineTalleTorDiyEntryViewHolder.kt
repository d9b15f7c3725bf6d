/*
 * View holder for the list's add-custom entry row: create inflates the row without attaching it to
 * the parent, and bind sends any tap on the row to the listener's add-customize callback. When the
 * listener is null, taps do nothing.
 */
package com.bralerix.app.main.mine.talletor

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.synovik.inputmethod.databinding.ItemMineTalleTorCustomEntryBinding

class MineTalleTorDiyEntryViewHolder(
    private val viewBinding: ItemMineTalleTorCustomEntryBinding
) : RecyclerView.ViewHolder(viewBinding.root) {

    fun bind(listener: MineTalleTorListAdapter.OnMixClickListener?) {
        viewBinding.root.setOnClickListener {
            listener?.onItemAddCustomizeClick()
        }
    }

    companion object {
        fun create(parent: ViewGroup): MineTalleTorDiyEntryViewHolder {
            val viewBinding = ItemMineTalleTorCustomEntryBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
            return MineTalleTorDiyEntryViewHolder(viewBinding)
        }
    }
}
