package mixgroup

import com.bralerix.app.data.model.theme.pack.ThemePackItem

/**
 * A horizontal row of icon packs in the mixed feed; pages of the same section add to [items].
 */
class IconGroup2(val items: MutableList<ThemePackItem>) {
    val list: List<ThemePackItem>
        get() = items
}

/** The section parser names the same row IconGroup. */
typealias IconGroup = IconGroup2
