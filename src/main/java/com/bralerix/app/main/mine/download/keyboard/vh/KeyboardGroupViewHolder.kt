/*
 * Binds the header row of an expandable keyboard list. It sets the group name, shows the expand or
 * collapse bar according to the manager's expanded state, and applies a title style with a leading
 * heart icon. The three bind variants differ only in which adapter supplies the name, and only
 * bind has the special group 4 layout. Header holders are recycled across groups, so every branch
 * resets visibility, text style and drawable instead of relying on layout defaults.
 */
package com.bralerix.app.main.mine.download.keyboard.vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.TextViewCompat
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder
import com.bralerix.app.main.mine.zallerio.MineZalleRioListAdapter
import com.bralerix.app.main.mine.download.keyboard.MineDownloadKeyboardAdapter
import com.bralerix.app.main.mine.talletor.MineTalleTorListAdapter
import com.bralerix.widget.ViewVisibilityUtils
import com.synovik.inputmethod.databinding.ItemDownloadKeyboardGroupBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class KeyboardGroupViewHolder(val binding: ItemDownloadKeyboardGroupBinding) :
    AbstractExpandableItemViewHolder(binding.root) {
    init {
        setExpandStateFlags(4)
    }

    fun bind(
        group: Long,
        groupPosition: Int,
        expandableItemManager: RecyclerViewExpandableItemManager,
        title: String?
    ) {
        // group 4 shows the given title without expand/collapse bars
        binding.tvGroupName.text =
            if (group != 4L) MineDownloadKeyboardAdapter.getGroupName(
                group
            ) else title
        // Group 4 gets the larger MediumTitle style and clears all compound drawables, so a holder
        // last bound to another group loses its heart icon.
        if (group == 4L) {
            ViewVisibilityUtils.hide(binding.imgExpandBar)
            ViewVisibilityUtils.hide(binding.imgCollapseBar)
            TextViewCompat.setTextAppearance(binding.tvGroupName, R.style.MediumTitle)
            binding.tvGroupName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            // An expanded group shows the collapse bar and hides the expand bar, and a collapsed
            // group does the reverse, so exactly one bar is visible.
            val expanded = expandableItemManager.isGroupExpanded(groupPosition)
            binding.imgExpandBar.visibility = if (expanded) View.GONE else View.VISIBLE
            binding.imgCollapseBar.visibility = if (expanded) View.VISIBLE else View.GONE
            TextViewCompat.setTextAppearance(binding.tvGroupName, R.style.SmallTitle)
            // The heart goes in the start slot of the relative setter, so it follows the layout
            // direction.
            binding.tvGroupName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_heart_pink,
                0,
                0,
                0
            )
        }
    }

    /**
     * Same look as bind's non-4 branch, but the name always comes from MineZalleRioListAdapter.
     */
    fun bindZalleRio(
        group: Long,
        groupPosition: Int,
        expandableItemManager: RecyclerViewExpandableItemManager
    ) {
        // The name is looked up from the group id alone, with no title fallback as bind has for
        // group 4.
        binding.tvGroupName.text = MineZalleRioListAdapter.getGroupName(group)
        val expanded = expandableItemManager.isGroupExpanded(groupPosition)
        binding.imgExpandBar.visibility = if (expanded) View.GONE else View.VISIBLE
        binding.imgCollapseBar.visibility = if (expanded) View.VISIBLE else View.GONE
        TextViewCompat.setTextAppearance(binding.tvGroupName, R.style.SmallTitle)
        binding.tvGroupName.setCompoundDrawablesRelativeWithIntrinsicBounds(
            R.drawable.ic_heart_pink,
            0,
            0,
            0
        )
    }

    /**
     * Same look again, with the name taken from MineTalleTorListAdapter.
     */
    fun bindTalleTor(
        group: Long,
        groupPosition: Int,
        expandableItemManager: RecyclerViewExpandableItemManager
    ) {
        binding.tvGroupName.text = MineTalleTorListAdapter.getGroupName(group)
        val expanded = expandableItemManager.isGroupExpanded(groupPosition)
        binding.imgExpandBar.visibility = if (expanded) View.GONE else View.VISIBLE
        binding.imgCollapseBar.visibility = if (expanded) View.VISIBLE else View.GONE
        TextViewCompat.setTextAppearance(binding.tvGroupName, R.style.SmallTitle)
        binding.tvGroupName.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_heart_pink, 0, 0, 0)
    }

    companion object {
        /**
         * Inflates without attaching to the parent, because RecyclerView adds the item view
         * itself.
         */
        fun create(inflater: LayoutInflater, parent: ViewGroup): KeyboardGroupViewHolder {
            val binding = ItemDownloadKeyboardGroupBinding.inflate(inflater, parent, false)
            return KeyboardGroupViewHolder(binding)
        }
    }
}
