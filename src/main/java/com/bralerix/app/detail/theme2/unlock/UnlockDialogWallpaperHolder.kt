/*
 * Binds a wallpaper row in the unlock dialog: its title, a preview that Glide loads from imageUrl,
 * the loading or unlock/apply state, and a height taken from the pair according to selection. The
 * adapter falls back to this holder for any view type other than 3, 4 and 5.
 */
package com.bralerix.app.detail.theme2.unlock

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bralerix.widget.ViewVisibilityUtils
import com.synovik.inputmethod.databinding.ItemPackUnlockWallpaperViewHolderBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import model.UnlockItem

class UnlockDialogWallpaperHolder(private val binding: ItemPackUnlockWallpaperViewHolderBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(item: UnlockItem, pair: Pair<Int, Int>) {
        binding.tvTitle.text = item.title
        Glide.with(binding.ivContent)
            .load(item.imageUrl)
            .placeholder(R.color.bg_common_res_placeholder_color)
            .error(R.color.bg_common_res_placeholder_color)
            .into(binding.ivContent)

        // Loading hides both action controls; otherwise exactly one of them is shown, chosen by
        // isUnlocked.
        if (item.isLoading) {
            ViewVisibilityUtils.hide(binding.btnUnlock)
            ViewVisibilityUtils.hide(binding.applyTV)
            ViewVisibilityUtils.show(binding.loadingBar)
        } else {
            ViewVisibilityUtils.hide(binding.loadingBar)
            binding.btnUnlock.isVisible = !item.isUnlocked
            binding.applyTV.isVisible = item.isUnlocked
        }

        binding.itemGroup.let { view ->
            val params = view.layoutParams as ViewGroup.LayoutParams
            // With the adapter's pair, a selected row is 100dp tall and any other row is 80dp.
            params.height = if (item.isSelected) pair.first else pair.second
            view.layoutParams = params
        }
        binding.ivSelect.isVisible = item.isSelected
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): UnlockDialogWallpaperHolder {
            val binding = ItemPackUnlockWallpaperViewHolderBinding.inflate(inflater, parent, false)
            return UnlockDialogWallpaperHolder(binding)
        }
    }
}
