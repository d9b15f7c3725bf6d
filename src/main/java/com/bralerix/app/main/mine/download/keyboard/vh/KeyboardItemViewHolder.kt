/*
 * Binds one child cell of the download keyboard list and picks its layout from the runtime class
 * of the entry. The choices are a local theme preview with an optional delete button, an online
 * keyboard thumbnail, or an action tile that takes the whole cell. Taps go to the optional
 * ItemClickListener and do nothing when it is null. Cells are recycled, so each path sets or
 * clears the handlers and views it depends on.
 */
package com.bralerix.app.main.mine.download.keyboard.vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder
import com.bralerix.app.data.model.keyboard.KeyboardListItem
import com.bralerix.app.main.mine.download.keyboard.DownloadItemAction
import com.bralerix.app.main.mine.download.keyboard.ItemClickListener
import com.bralerix.app.main.mine.download.keyboard.MineDownloadKeyboardAdapter
import com.bralerix.widget.ViewVisibilityUtils
import com.synovik.inputmethod.databinding.ItemDownloadKeyboardListBinding
import theme.Theme as Theme2

class KeyboardItemViewHolder(
    val binding: ItemDownloadKeyboardListBinding,
    private val itemClickListener: ItemClickListener?
) : AbstractExpandableItemViewHolder(binding.root) {

    /**
     * Clearing the root listener matters after recycling, since a cell that once showed an action
     * tile would otherwise still fire onActionClick.
     */
    private fun hideItemActionView() {
        ViewVisibilityUtils.hide(binding.bgSelected)
        ViewVisibilityUtils.hide(binding.tvAction)
        binding.root.setOnClickListener(null)
    }

    private fun setItemActionForView(downloadItemAction: DownloadItemAction) {
        // Delete is forced gone so that a recycled theme cell's delete button cannot show on the
        // action tile.
        ViewVisibilityUtils.hide(binding.imgThemeItem)
        binding.imgDelete.visibility = View.GONE
        ViewVisibilityUtils.show(binding.bgSelected)
        ViewVisibilityUtils.show(binding.tvAction)
        binding.root.setOnClickListener {
            itemClickListener?.onActionClick(downloadItemAction.type)
        }
    }

    private fun setKeyboardListItemForView(item: KeyboardListItem) {
        ViewVisibilityUtils.show(binding.imgThemeItem)
        Glide.with(binding.imgThemeItem).load(item.thumb).into(binding.imgThemeItem)
        binding.imgThemeItem.setOnClickListener {
            itemClickListener?.onKeyboardItemClick(item)
        }
        binding.imgDelete.visibility = View.GONE
    }

    private fun setKeyboardThemeForView(theme: Theme2, groupId: Long, type: Int) {
        ViewVisibilityUtils.show(binding.imgThemeItem)
        Glide.with(binding.imgThemeItem).load((theme.getPreview())).into(binding.imgThemeItem)
        binding.imgThemeItem.setOnClickListener {
            itemClickListener?.onThemeClick(theme)
        }
        // Delete shows only when the adapter marks the group deletable and the caller passes type
        // 2, so a deletable group bound with type 5 hides it. Its click handler is attached either
        // way.
        val isDeletable = MineDownloadKeyboardAdapter.isDeletable(groupId)
        val isThemeCanDelete = 2 == type
        if (!isDeletable || !isThemeCanDelete) {
            binding.imgDelete.visibility = View.GONE
        } else {
            binding.imgDelete.visibility = View.VISIBLE
        }
        binding.imgDelete.setOnClickListener {
            itemClickListener?.onThemeDeleteClick(theme)
        }
    }

    fun bind(group: Long, childPosition: Int, childItems: List<*>?, type: Int) {
        // A null list or an out-of-range position returns early and leaves the cell showing its
        // previous binding.
        if (childItems == null) return
        if (childPosition >= childItems.size) return
        val item = childItems[childPosition]
        when (item) {
            is Theme2 -> {
                setKeyboardThemeForView(item, group, type)
                hideItemActionView()
            }
            is KeyboardListItem -> {
                setKeyboardListItemForView(item)
                hideItemActionView()
            }
            is DownloadItemAction -> {
                setItemActionForView(item)
            }
            else -> hideItemActionView()
        }
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup, itemClickListener: ItemClickListener?): KeyboardItemViewHolder {
            val binding = ItemDownloadKeyboardListBinding.inflate(inflater, parent, false)
            return KeyboardItemViewHolder(binding, itemClickListener)
        }
    }

}
