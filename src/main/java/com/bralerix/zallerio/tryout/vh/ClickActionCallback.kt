/*
 * Wraps a nullable listener and one pack item as a no-argument function that reports that item.
 */
package com.bralerix.zallerio.tryout.vh

import com.bralerix.app.data.model.theme.pack.ThemePackItem
import listener.ItemClickListener

internal class ClickActionCallback(
    private val clickListener: ItemClickListener<ThemePackItem>?,
    private val item: ThemePackItem
) : Function0<Unit> {
    override fun invoke() {
        clickListener?.onItemClick(item)
    }
}
