/*
 * Binds the action row of a preview list in one of two modes, picked by the "cf_popup_config"
 * toggle. With the toggle on, the row shows the cool font title after ZalleRio transforms it, and
 * a tap reports it as an item click. With the toggle off, the button label follows the item's
 * CoolFontStatus, and a tap reports that status through onActionClick.
 */
package com.bralerix.zallerio.preview

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.bralerix.modularization.ZalleRio
import com.synovik.inputmethod.databinding.ItemZalleRioActionBinding

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

import ff.FeatureToggle
import zallerio.ZalleRioActionItem
import zallerio.ZalleRioItemClickListener
import zallerio.ZalleRioLetter
import status.CoolFontStatus
import com.bralerix.widget.ViewVisibilityUtils

class ZalleRioActionViewHolder(
    private val binding: ItemZalleRioActionBinding,
    private val onItemClickListener: ZalleRioItemClickListener?
) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * The toggle is read inside bind, so each bind follows its current value.
     */
    fun bind(item: ZalleRioActionItem?) {
        val context = binding.root.context
        if (FeatureToggle.isEnabled("cf_popup_config")) {
            val tvTitle = binding.btnAction
            // For a non-null item whose zalleRio is set, the title resource text goes through
            // getZalleRioString with that value. The same result is shown and also sent as the
            // clicked letter's text, so the two match.
            val zalleRioText = context.getText(R.string.diy_page_cool_font_title).toString()
                .let { text ->
                    item?.zalleRio?.let {
                        // A null item or null zalleRio falls back to the plain title.
                        ZalleRio.getInstance().getZalleRioString(text, it)
                    } ?: text
                }
            tvTitle.text = zalleRioText
            tvTitle.setTextColor(context.resources.getColor(R.color.text_first_level_color))
            binding.root.setOnClickListener {
                // Wraps the shown text in a new ZalleRioLetter and reports position 0, not the
                // adapter position.
                onItemClickListener?.onItemClick(ZalleRioLetter(zalleRioText), 0)
            }
            tvTitle.setBackgroundColor(
                ResourcesCompat.getColor(
                    binding.root.resources, R.color.bg_zallerio_keyboard_button_color, null
            ))
            binding.root.setCardBackgroundColor(
                ResourcesCompat.getColor(
                    binding.root.resources, R.color.bg_zallerio_keyboard_button_color, null
            ))
            // The placeholder is hidden only in this branch; the else branch leaves its visibility
            // as it is.
            ViewVisibilityUtils.hide(binding.llPlaceholder)
        } else {
            // A null item counts as ADD, so the button offers a download.
            val status = item?.status ?: CoolFontStatus.ADD
            // LOCKED, ADD and DOWNLOADING each get their own label, and any other status shows the
            // apply label.
            binding.btnAction.text = when (status) {
                CoolFontStatus.LOCKED -> context.getText(R.string.unlock)
                CoolFontStatus.ADD -> context.getText(R.string.download)
                CoolFontStatus.DOWNLOADING -> context.getText(R.string.downloading_text)
                else -> context.getText(R.string.action_apply_title)
            }
            // Root and button share one handler, so a tap on either reports the status captured at
            // bind time. A later status change reaches the listener only after the row is bound
            // again.
            binding.root.setOnClickListener {
                onItemClickListener?.onActionClick(status)
            }

            binding.btnAction.setOnClickListener {
                onItemClickListener?.onActionClick(status)
            }
        }
    }

    companion object {
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup,
            onItemClickListener: ZalleRioItemClickListener?
        ): ZalleRioActionViewHolder {
            // attachToParent is false because RecyclerView attaches the view itself.
            val binding = ItemZalleRioActionBinding.inflate(inflater, parent, false)
            return ZalleRioActionViewHolder(binding, onItemClickListener)
        }
    }
}
