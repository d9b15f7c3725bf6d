/*
 * View holder for one user-made feed item. bind fills the preview with the item's content and
 * shows either the delete icon or the edit and copy icons, depending on the item's isEdit flag.
 * Taps on the preview, the row, delete and copy are forwarded to the shared click listener
 * together with this item.
 */
package com.bralerix.app.main.mine.talletor

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaberia.diy.talletor.model.create.TalleTorFeedItem
import com.bralerix.widget.hide
import com.bralerix.widget.show
import com.synovik.inputmethod.databinding.ItemMineTalleTorCustomItemBinding

class MineTalleTorDiyItemViewHolder(
    private val viewBinding: ItemMineTalleTorCustomItemBinding
) : RecyclerView.ViewHolder(viewBinding.root) {

    fun bind(item: TalleTorFeedItem, listener: MineTalleTorListAdapter.OnMixClickListener?) {
        // The preview is emptied first, and then the item's content is set as a plain,
        // non-spannable buffer.
        viewBinding.tvPreview.apply {
            text = ""
        }
        viewBinding.tvPreview.setText(item.content, TextView.BufferType.NORMAL)
        // Because the adapter rebinds rows with the same holder, each branch must set all three
        // icons: edit mode shows only delete, and normal mode shows edit and copy.
        if (item.isEdit) {
            viewBinding.ivDelete.show()
            viewBinding.ivEdit.hide()
            viewBinding.ivCopy.hide()
        } else {
            viewBinding.ivDelete.hide()
            viewBinding.ivEdit.show()
            viewBinding.ivCopy.show()
        }
        // The preview and the whole row report the same view click, so a tap on either one opens
        // the item.
        viewBinding.tvPreview.setOnClickListener {
            listener?.onItemViewClick(item)
        }
        viewBinding.root.setOnClickListener {
            listener?.onItemViewClick(item)
        }
        // Listeners are replaced on every bind, so a recycled holder's icons always act on the
        // item bound most recently.
        viewBinding.ivDelete.setOnClickListener {
            listener?.onItemDeleteClick(item)
        }
        viewBinding.ivCopy.setOnClickListener {
            listener?.onItemCopyClick(item)
        }
    }

    companion object {
        fun create(parent: ViewGroup): MineTalleTorDiyItemViewHolder {
            val viewBinding = ItemMineTalleTorCustomItemBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
            return MineTalleTorDiyItemViewHolder(viewBinding)
        }
    }
}
