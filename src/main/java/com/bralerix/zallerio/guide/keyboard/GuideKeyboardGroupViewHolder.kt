/*
 * Fills a guide row with keyboard themes in wide 160 x 100 dp cells, loading each item's thumb and
 * passing taps to onKeyboardClick.
 */
package com.bralerix.zallerio.guide.keyboard

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.keyboard.KeyboardListItem
import com.bralerix.zallerio.guide.GuideGroupViewHolder
import com.bralerix.zallerio.guide.GuideItemClickListener
import com.synovik.inputmethod.databinding.ItemZalleRioGuideGroupBinding

/** A guide row of keyboard themes; a tap opens the keyboard through [listener]. */
class GuideKeyboardGroupViewHolder(
    binding: ItemZalleRioGuideGroupBinding,
    private val listener: GuideItemClickListener,
) : GuideGroupViewHolder<KeyboardListItem>(binding, 160, 100) {

    /**
     * Only keyboard list items are kept; anything else in the group is skipped.
     */
    override fun toCells(items: List<Item>) = items.filterIsInstance<KeyboardListItem>()

    override fun thumbOf(cell: KeyboardListItem) = cell.thumb

    override fun onCellClick(cell: KeyboardListItem) = listener.onKeyboardClick(cell)

    companion object {
        // Inflates the shared row layout unattached, since the RecyclerView attaches the holder's
        // view itself.
        fun create(inflater: LayoutInflater, parent: ViewGroup, listener: GuideItemClickListener) =
            GuideKeyboardGroupViewHolder(ItemZalleRioGuideGroupBinding.inflate(inflater, parent, false), listener)
    }
}
