/*
 * Binds one ZalleRioItem into a row of the download font list layout. It chooses between an add
 * entry and the item content, and shows the delete or edit control according to the adapter's view
 * or edit status.
 */
package com.bralerix.app.main.mine.zallerio

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.widget.ViewVisibilityUtils
import com.synovik.inputmethod.databinding.ItemDownloadFontListBinding

class MineZalleRioViewHolder(private val binding: ItemDownloadFontListBinding, private val itemClickListener: ZalleRioItemClickListener?) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup, onItemClickListener: ZalleRioItemClickListener?): MineZalleRioViewHolder {
            val itemViewBinding = ItemDownloadFontListBinding.inflate(inflater, parent, false)
            return MineZalleRioViewHolder(itemViewBinding, onItemClickListener)
        }
    }

    /**
     * Returns without touching the views when the list is null or position is past its end, so the
     * row keeps whatever it showed before.
     */
    fun bind(position: Int, list: List<ZalleRioItem>?, keyboardOptionStatus: Int) {
        if (list == null) return
        if (position >= list.size) return

        val zalleRioItem = list[position]
        binding.tvFontName.text = zalleRioItem.name
        // type 2 shows the add entry, every other type shows the font content
        when (zalleRioItem.type) {
            1 -> {
                ViewVisibilityUtils.hide(binding.flAdd)
                ViewVisibilityUtils.show(binding.llContent)
            }

            2 -> {
                ViewVisibilityUtils.hide(binding.llContent)
                ViewVisibilityUtils.show(binding.flAdd)
            }

            else -> {
                ViewVisibilityUtils.hide(binding.flAdd)
                ViewVisibilityUtils.show(binding.llContent)
            }
        }

        // Delete shows in edit mode for any type; edit shows only in view mode and only for type
        // 1.
        val isEdit = keyboardOptionStatus == MineZalleRioListAdapter.OPTION_STATUS_EDIT
        binding.imgDelete.visibility = if (isEdit) View.VISIBLE else View.GONE
        binding.imgEdit.visibility = if (!isEdit && zalleRioItem.type == 1) View.VISIBLE else View.GONE

        // Listeners are set again on every bind, so a recycled holder acts on the item it now
        // shows, not on an earlier one.
        binding.flAdd.setOnClickListener { itemClickListener?.onAdd() }
        binding.imgDelete.setOnClickListener { itemClickListener?.onDelete(zalleRioItem) }
        binding.imgEdit.setOnClickListener { itemClickListener?.onEdit(zalleRioItem) }
    }
}
