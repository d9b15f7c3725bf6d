/*
 * Fills a guide row with icon packs in square 64 x 64 dp cells, showing each pack's thumbUrl and
 * passing taps to onIconClick.
 */
package com.bralerix.zallerio.guide.icon

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.zallerio.guide.GuideGroupViewHolder
import com.bralerix.zallerio.guide.GuideItemClickListener
import com.synovik.inputmethod.databinding.ItemZalleRioGuideGroupBinding

/** A guide row of icon packs; a tap opens the pack through [listener]. */
class GuideIconGroupViewHolder(
    binding: ItemZalleRioGuideGroupBinding,
    private val listener: GuideItemClickListener,
) : GuideGroupViewHolder<ThemePackItem>(binding, 64, 64) {

    /**
     * Items of other types are dropped, so a mixed group shows only its theme packs.
     */
    override fun toCells(items: List<Item>) = items.filterIsInstance<ThemePackItem>()

    override fun thumbOf(cell: ThemePackItem) = cell.thumbUrl

    override fun onCellClick(cell: ThemePackItem) = listener.onIconClick(cell)

    companion object {
        // Inflates the shared row layout without attaching it; the RecyclerView attaches it later.
        fun create(inflater: LayoutInflater, parent: ViewGroup, listener: GuideItemClickListener) =
            GuideIconGroupViewHolder(ItemZalleRioGuideGroupBinding.inflate(inflater, parent, false), listener)
    }
}
