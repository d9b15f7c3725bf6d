/*
 * Shows one TalleTor entry as a list row. The row shows the text preview, plus either a delete
 * icon in edit mode or the edit and copy icons otherwise. Clicks are passed to an optional
 * TalleTorStateListener. Rows are built through create, and bind fills them each time the adapter
 * binds or rebinds the row.
 */
package com.bralerix.app.main.diy.talletor.vh

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quaberia.diy.talletor.model.create.TalleTorFeedItem
import com.bralerix.app.main.font.handwriting.TalleTorStateListener
import com.bralerix.widget.ViewVisibilityUtils
import com.synovik.inputmethod.databinding.ItemDiyHomeTalleTorBinding

class DiyTalleTorItemViewHolder(
    private val binding: ItemDiyHomeTalleTorBinding,
    private val stateListener: TalleTorStateListener?
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup,
            stateListener: TalleTorStateListener?
        ): DiyTalleTorItemViewHolder {
            // Passes false for attachToParent because RecyclerView adds the row to the parent
            // itself.
            val binding = ItemDiyHomeTalleTorBinding.inflate(inflater, parent, false)
            return DiyTalleTorItemViewHolder(binding, stateListener)
        }
    }

    /**
     * A null item leaves the row as it was last bound. The click listeners are replaced on every
     * bind, so a recycled row reports its current item. Edit and delete pass only the key, copy
     * passes the whole item, and nothing happens while the listener is null.
     */
    fun bind(item: TalleTorFeedItem?) {
        item?.let { artFont ->
            val itemKey = artFont.key
            binding.tvPreview.text = artFont.content
            if (artFont.isEdit) {
                ViewVisibilityUtils.show(binding.ivDelete)
                ViewVisibilityUtils.hide(binding.ivEdit)
                ViewVisibilityUtils.hide(binding.ivCopy)
            } else {
                ViewVisibilityUtils.hide(binding.ivDelete)
                ViewVisibilityUtils.show(binding.ivEdit)
                ViewVisibilityUtils.show(binding.ivCopy)
            }
            binding.ivEdit.setOnClickListener {
                stateListener?.onEdit(itemKey)
            }
            binding.ivDelete.setOnClickListener {
                stateListener?.onDelete(itemKey)
            }
            binding.ivCopy.setOnClickListener {
                stateListener?.onCopy(artFont)
            }
        }
    }
}
