package mixgroup

import com.bralerix.app.data.model.theme.pack.ThemePackItem

/**
 * A grid of theme packs in the mixed feed; pages of the same section add to [items].
 */
class ThemePackGroup(val items: MutableList<ThemePackItem>) {
    val list: List<ThemePackItem>
        get() = items
}
