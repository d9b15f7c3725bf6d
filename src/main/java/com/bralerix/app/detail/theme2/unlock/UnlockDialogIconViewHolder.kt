/*
 * Binds an icon-pack row in the unlock dialog: a title, up to eight icon thumbnails, a height that
 * depends on selection, and either a loading bar or one of the unlock/apply controls. The adapter
 * builds it through create and passes its shared pair of selected and unselected heights to bind.
 */
package com.bralerix.app.detail.theme2.unlock

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.detail.icon.diy.data.DiyIconItem
import com.bralerix.widget.ViewVisibilityUtils
import com.synovik.inputmethod.databinding.ItemPackUnlockIconViewHolderBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import model.UnlockItem

class UnlockDialogIconViewHolder(
    private val binding: ItemPackUnlockIconViewHolderBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Fills the eight fixed slots in order; getOrNull lets a list shorter than eight skip the
     * trailing slots. A null or empty list returns before any slot is touched, so earlier images
     * stay in place.
     */
    private fun bindIcons(list: List<Item>?) {
        if (list == null || list.isEmpty()) return
        binding.ivIcon1.loadIconView(list.getOrNull(0))
        binding.ivIcon2.loadIconView(list.getOrNull(1))
        binding.ivIcon3.loadIconView(list.getOrNull(2))
        binding.ivIcon4.loadIconView(list.getOrNull(3))
        binding.ivIcon5.loadIconView(list.getOrNull(4))
        binding.ivIcon6.loadIconView(list.getOrNull(5))
        binding.ivIcon7.loadIconView(list.getOrNull(6))
        binding.ivIcon8.loadIconView(list.getOrNull(7))
    }

    /**
     * Only a DiyIconItem whose icon has a non-null url is loaded; anything else returns and leaves
     * this view as it was. Both the placeholder and the error image use the common placeholder
     * colour.
     */
    private fun AppCompatImageView.loadIconView(item: Item?) {
        val loadItem = item as? DiyIconItem
        val imageUrl = loadItem?.icon?.url ?: return
        Glide.with(this).load(imageUrl)
            .placeholder(R.color.bg_common_res_placeholder_color)
            .error(R.color.bg_common_res_placeholder_color)
            .into(this)
    }

    fun bind(item: UnlockItem, pair: Pair<Int, Int>) {
        binding.tvTitle.text = item.title
        bindIcons(item.icons)

        binding.itemGroup.let { view ->
            val params = view.layoutParams as ViewGroup.LayoutParams
            // A selected row gets pair.first and any other row gets pair.second; reassigning
            // layoutParams makes the new height take effect.
            params.height = if (item.isSelected) pair.first else pair.second
            view.layoutParams = params
        }

        // While loading, both action controls are hidden and the bar is shown; otherwise the bar
        // is hidden and exactly one of unlock or apply is visible, chosen by isUnlocked.
        if (item.isLoading) {
            ViewVisibilityUtils.hide(binding.btnUnlock)
            ViewVisibilityUtils.hide(binding.applyTV)
            ViewVisibilityUtils.show(binding.loadingBar)
        } else {
            ViewVisibilityUtils.hide(binding.loadingBar)
            binding.btnUnlock.isVisible = !item.isUnlocked
            binding.applyTV.isVisible = item.isUnlocked
        }
        binding.ivSelect.isVisible = item.isSelected
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): UnlockDialogIconViewHolder {
            val binding = ItemPackUnlockIconViewHolderBinding.inflate(inflater, parent, false)
            return UnlockDialogIconViewHolder(binding)
        }
    }
}
