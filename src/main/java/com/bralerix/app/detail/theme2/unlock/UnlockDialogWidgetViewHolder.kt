/*
 * Binds a widget row in the unlock dialog; the adapter uses it for view types 3 and 5. The title,
 * loading or unlock/apply state, selection height and check mark are set the same way as in the
 * other unlock holders, and only the preview depends on the type. Type 5 loads a small widget
 * image and also inflates the widget's views into elementContainer, while other types load
 * imageUrl. The LayoutInflater given at creation is kept because that inflation happens during
 * bind.
 */
package com.bralerix.app.detail.theme2.unlock

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.kk.widget.model.WidgetSize
import com.bralerix.widget.ViewVisibilityUtils
import com.synovik.inputmethod.databinding.ItemPackUnlockWidgetViewHolderBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import model.UnlockItem
import app.widget.inflate.WidgetInflaterFactory

class UnlockDialogWidgetViewHolder(
    private val inflater: LayoutInflater,
    private val binding: ItemPackUnlockWidgetViewHolderBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: UnlockItem, pair: Pair<Int, Int>) {
        binding.tvTitle.text = item.title
        // Loading hides both action controls and shows the bar; otherwise exactly one control is
        // visible, chosen by isUnlocked.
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
            // pair.first is used when selected and pair.second otherwise; assigning layoutParams
            // back applies the new height.
            params.height = if (item.isSelected) pair.first else pair.second
            view.layoutParams = params
        }
        binding.ivSelect.isVisible = item.isSelected

        // type 5 items carry a widget that is rendered into the element container
        if (item.type == 5) {
            // When widget is null, the factory is not asked for an image and nothing is inflated
            // below.
            val wt = item.widget
            val imgUrl = if (wt != null) {
                WidgetInflaterFactory.getWidgetImage(wt, WidgetSize.SMALL)
            } else ""
            Glide.with(binding.ivContent)
                .load(imgUrl)
                .placeholder(R.color.bg_common_res_placeholder_color)
                .error(R.color.bg_common_res_placeholder_color)
                .into(binding.ivContent)

            // Holders are recycled, so the container is cleared first; without this, a rebound row
            // would keep stacking views from the widgets it showed before.
            binding.elementContainer.removeAllViews()
            if (wt != null) {
                val design = 1
                // createInflater may return null, and in that case the container stays empty after
                // the clear above.
                val infoFactory = WidgetInflaterFactory.createInflater(wt, design)
                infoFactory?.inflate2(inflater, binding.elementContainer, wt, WidgetSize.SMALL)
            }
        } else {
            // Types other than 5, which the adapter sends here as type 3, show the item's plain
            // imageUrl instead of a widget image.
            Glide.with(binding.ivContent)
                .load(item.imageUrl)
                .placeholder(R.color.bg_common_res_placeholder_color)
                .error(R.color.bg_common_res_placeholder_color)
                .into(binding.ivContent)
        }
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): UnlockDialogWidgetViewHolder {
            val binding = ItemPackUnlockWidgetViewHolderBinding.inflate(inflater, parent, false)
            return UnlockDialogWidgetViewHolder(inflater, binding)
        }
    }
}
