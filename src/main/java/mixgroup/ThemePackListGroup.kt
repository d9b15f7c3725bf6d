package mixgroup

import com.bralerix.app.data.model.theme.pack.ThemePackItem

/**
 * A horizontal strip of widget packs in the mixed feed.
 */
class ThemePackListGroup(val list: List<ThemePackItem>)
